/*
 * Fills a lazy list with an optional shortcuts item followed by one content row per league, each
 * row keyed by its own key. An instance is run as the list's content lambda. showShortcuts decides
 * both whether the leading item exists and which requester the first row takes. focusedState and
 * selectedState are shared MutableStates handed to the action objects. The constructor's
 * onItemFocus reaches only the shortcuts item.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.HomeLeagueShortcuts
import app.ui.home.LeftKeyFocusAction
import app.ui.home.LumeraContentRow
import app.ui.screens.FocusRequestAction
import app.ui.screens.FocusStateSetter
import app.ui.screens.TabSelectAction

internal class LeagueListScope(
    private val showShortcuts: Boolean,
    private val leagues: List<BrowseRow>,
    private val focusRequester: FocusRequester,
    private val onItemFocus: (String) -> Unit,
    private val focusedState: MutableState<Any?>,
    private val shortcutFocusRequester: FocusRequester,
    private val selectedState: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (showShortcuts) {
            scope.item(key = "league_shortcuts") {
                HomeLeagueShortcuts(
                    onPlayerClick = HomeScreenComposables.CardWidth,
                    hasEsportsNav = true,
                    onCategoryClick = focusRequester,
                    onFavoritesClick = remember { TabSelectAction(focusedState, 3) },
                    onBrowseAllClick = remember { FocusRequestAction(2, shortcutFocusRequester) },
                    onCardFocus = onItemFocus,
                )
            }
        }

        // Only index 0 gets a focus requester and a left-key action; every later row passes null
        // for both.
        leagues.forEachIndexed { index, row ->
            scope.item(key = row.key) {
                val cardWidth = HomeScreenComposables.CardWidth
                // The first row takes the shortcut requester when shortcuts are shown, else the screen's own.
                val focusRequester = when {
                    index == 0 && showShortcuts -> shortcutFocusRequester
                    index == 0 -> this@LeagueListScope.focusRequester
                    else -> null
                }
                // This local onItemFocus shadows the constructor parameter, so rows report focus
                // through selectedState rather than through the caller's callback.
                val onItemFocus = remember { FocusStateSetter(selectedState, 18) }
                val onLeftKey = if (index == 0) {
                    // Keyed on showShortcuts and the screen requester so the action is rebuilt
                    // when either changes; without the keys remember would keep a stale instance.
                    remember(showShortcuts, this@LeagueListScope.focusRequester) {
                        LeftKeyFocusAction(1, this@LeagueListScope.focusRequester, showShortcuts, focusedState)
                    }
                } else {
                    null
                }

                LumeraContentRow(
                    title = row.title,
                    items = row.items,
                    cardWidth = cardWidth,
                    showRank = false,
                    landscape = row.landscape,
                    hideCategoryGenres = true,
                    isEsports = true,
                    focusRequester = focusRequester,
                    onItemFocus = onItemFocus,
                    onLeftKey = onLeftKey,
                )
            }
        }
    }

}
