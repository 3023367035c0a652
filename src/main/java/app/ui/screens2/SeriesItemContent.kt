package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.LumeraContentRow
import app.ui.screens.FocusStateSetter
import com.galbenix.app.data.models.TmdbItem

/**
 * Renders the series row and wires focus callbacks.
 */
class SeriesItemContent(
    private val series: BrowseRow,
    private val index: Int,
    private val requester: FocusRequester,
    private val focusedState: MutableState<TmdbItem?>,
    private val pendingFocusState: MutableState<Int?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the pending row (the first one while none is pending) takes the outer requester, so
        // requesting it focuses that row's first item.
        val itemRequester = if (index == (pendingFocusState.value ?: 0)) requester else null
        // Remembered without keys, so the setter built on first composition is reused on every
        // recomposition. It stores the focused item.
        val onFocus = remember { FocusStateSetter(focusedState, 21) }
        LumeraContentRow(
            series.title,
            series.items,
            Dimens.posterWidth,
            false,
            series.landscape,
            focusRequester = itemRequester,
            contentUpdater = onFocus,
        )
    }
}
