package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.LumeraContentRow
import app.ui.screens.FocusStateSetter
import app.ui.screens.TabSelectAction

/**
 * Renders the series row and wires focus callbacks.
 */
class SeriesItemContent(
    private val series: BrowseRow,
    private val index: Int,
    private val requester: FocusRequester,
    private val focusedState: MutableState<Int>,
    private val pendingFocusState: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the first row takes the outer requester, so requesting it focuses the first row's
        // first item.
        val itemRequester = if (index == 0) requester else null
        // Remembered without keys, so the setter built on first composition is reused on every
        // recomposition.
        val onFocus = remember { FocusStateSetter(focusedState, 21) }
        // Only the first row handles the tab press; the other rows pass null.
        val onTab = if (index == 0) remember { TabSelectAction(pendingFocusState, 4) } else null
        LumeraContentRow(
            series.title,
            series.items,
            Dimens.posterWidth,
            false,
            series.landscape,
            landscapeItems = true,
            appendContinueWatchingCard = true,
            firstItemFocusRequester = itemRequester,
            onItemFocused = onFocus,
            onTabPress = onTab,
        )
    }
}
