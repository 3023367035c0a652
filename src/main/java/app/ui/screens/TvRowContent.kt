/*
 * Adds lazy-list entries to a TV row, one per element of the list in itemsState, each drawn by
 * DetailsRowEntry with its index and the same shared states, services and flags.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

// One row entry per element of the list held in itemsState.
internal fun TvLazyListScope.tvRowContent(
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
    // The count comes from itemsState.value's size, so an empty list adds no entries; each entry
    // gets its index and the whole itemsState rather than the element itself.
    items(itemsState.value.size) { index ->
        DetailsRowEntry(
            index,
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
