package app.ui.screens2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import com.galbenix.app.data.models.TmdbItem

internal class HomeLazyListBuilder(
    private val rows: List<BrowseRow>,
    private val heroItems: List<TmdbItem>,
    private val heroFocusRequester: FocusRequester,
    private val gridFocusRequester: FocusRequester,
    private val firstState: State<List<TmdbItem>>,
    private val secondState: State<List<TmdbItem>>,
    private val selectedItemState: MutableState<TmdbItem?>,
    private val showDetailsState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * The hero always comes first under the fixed key "hero", and the rows follow in list order.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "hero") {
            ScreenHeroItem(
                heroItems,
                heroFocusRequester,
                gridFocusRequester,
                firstState,
                secondState,
                selectedItemState,
                showDetailsState,
            ).renderItem(this)
        }
        // Each row reuses its BrowseRow key, so row keys must be unique and never "hero", or
        // LazyColumn rejects the duplicate.
        rows.forEach { groupItem ->
            scope.item(key = groupItem.key) {
                LeagueShortcutItem(groupItem, 1).renderItem(this)
            }
        }
    }
}
