/*
 * Supplies the item bodies for a series list: one class draws the hero carousel, and the other
 * draws a single BrowseRow as a content row. Both use the series card width. Each holds its data
 * from construction and draws it when invoked inside a lazy list item.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.LumeraContentRow
import app.ui.home.LumeraHeroCarousel
import app.ui.screens.LeftColumnNavAction
import com.galbenix.app.data.models.TmdbItem

// Hero carousel at the top of the series list.
internal class SeriesHeroItem(
    private val heroItems: List<TmdbItem>,
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
    private val state: State<Any?>,
    private val otherState: State<Any?>,
    private val focusedTile: MutableState<String?>,
    private val focusedSection: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The nav action is remembered with state and otherState as its keys. It is rebuilt only
        // when one of those two State objects is replaced. Passing new focusedTile or
        // focusedSection holders alone keeps the old action.
        LumeraHeroCarousel(
            items = heroItems,
            cardWidth = SeriesScreenComposables.CardWidth,
            toolbarFocusRequester = firstRequester,
            firstRowFocusRequester = secondRequester,
            leftQuickActionsCount = 8,
            leftColumnNavRequester = remember(state, otherState) {
                LeftColumnNavAction(state, otherState, focusedTile, focusedSection, 4)
            }
        )
    }
}

internal class SeriesContentRowItem(
    private val row: BrowseRow
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Title, items and landscape come straight from the BrowseRow, and the Serie A tile debug
        // labels are always off.
        LumeraContentRow(
            title = row.title,
            items = row.items,
            cardWidth = SeriesScreenComposables.CardWidth,
            landscape = row.landscape,
            serieATileDebugLabels = false
        )
    }
}
