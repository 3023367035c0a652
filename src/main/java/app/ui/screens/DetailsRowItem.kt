/*
 * Lays out one horizontal TV lazy row and passes every state, service and flag it receives
 * unchanged to tvRowContent, which adds one entry per element of itemsState. The row keeps no
 * state of its own: the caller owns each MutableState, and the same instances are shared with
 * every entry.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

// Horizontal TV row of the details screen.
@Composable
internal fun TvLazyListItemScope.DetailsRowItem(
    accent: Long,
    context: Context,
    selectedIndexState: MutableIntState,
    itemsState: MutableState<out List<*>>,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    item: TmdbItem,
    animeRepository: AnimeRepository,
    vixsrcService: VixsrcService,
    scope: CoroutineScope,
    primaryFlag: Boolean,
    secondaryFlag: Boolean
) {
    // The 56 dp start and end content padding insets the first and last entries from the edges
    // while they stay scrollable; entries sit 16 dp apart.
    TvLazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        contentPadding = PaddingValues(start = 56.dp, end = 56.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Arguments follow tvRowContent's parameter order exactly, and because several states use
        // star projections, swapping two of them would still compile.
        tvRowContent(
            accent,
            context,
            selectedIndexState,
            itemsState,
            firstState,
            secondState,
            thirdState,
            item,
            animeRepository,
            vixsrcService,
            scope,
            primaryFlag,
            secondaryFlag
        )
    }
}
