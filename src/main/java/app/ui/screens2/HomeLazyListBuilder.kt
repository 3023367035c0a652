/*
 * Fills the home LazyColumn as a LazyListScope lambda: a hero item, optional league shortcuts,
 * then one item per BrowseRow. The focus requesters and state holders are passed straight to the
 * item renderers. gridFocusRequester is given to the hero and to a single list target.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.HomeLeagueShortcuts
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
    private val showLeague: Boolean,
    private val onLeagueClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The hero always comes first under the fixed key "hero", then the league shortcuts when shown,
     * and the rows follow in list order; ↓ from the hero goes to the shortcuts, else to the first row.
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
        if (showLeague) {
            scope.item(key = "league_shortcuts") {
                // The click lambda forwards only the clicked shortcut's action string to
                // onLeagueClick.
                HomeLeagueShortcuts(CardWidth, true, gridFocusRequester, onLeagueClick = { onLeagueClick(it.action) })
            }
        }
        // Row keys come from BrowseRow.key, so they must be unique and must differ from "hero" and
        // "league_shortcuts", because LazyColumn rejects duplicate keys.
        rows.forEachIndexed { index, groupItem ->
            scope.item(key = groupItem.key) {
                // takeIf gives null to every row except the first, and to that row only when
                // shortcuts are hidden. For example, with showLeague false and three rows, only
                // index 0 receives the requester.
                LeagueShortcutItem(groupItem, 1, gridFocusRequester.takeIf { index == 0 && !showLeague }).renderItem(this)
            }
        }
    }
}
