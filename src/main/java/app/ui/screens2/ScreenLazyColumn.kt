/*
 * Fills a lazy list with one screen's content, in this order: a hero carousel, an optional league
 * shortcuts entry, then one content row for each BrowseRow in shortcuts. The carousel receives
 * both focus requesters and a LeftColumnNavAction built from the league items, the shared state
 * and the focusedTile and focusedSection holders. This lets the carousel and the surrounding
 * screen share focus information.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.LumeraContentRow
import app.ui.home.LumeraHeroCarousel
import app.ui.screens.LeftColumnNavAction
import com.galbenix.app.data.models.TmdbItem

internal class ScreenLazyColumn(
    private val showLeague: Boolean,
    private val shortcuts: List<BrowseRow>,
    private val heroItems: List<TmdbItem>,
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
    private val leagueItems: List<TmdbItem>,
    private val state: androidx.compose.runtime.State<Any?>,
    private val focusedTile: androidx.compose.runtime.MutableState<String?>,
    private val focusedSection: androidx.compose.runtime.MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        // The fixed keys "hero" and "league_shortcuts" must not equal any row.key, because lazy
        // list keys have to be unique.
        it.item(key = "hero") {
            LumeraHeroCarousel(
                items = heroItems,
                cardWidth = HomeScreenComposables.CardWidth,
                toolbarFocusRequester = firstRequester,
                firstRowFocusRequester = secondRequester,
                leftQuickActionsCount = 8,
                leftColumnNavRequester = LeftColumnNavAction(leagueItems, state, focusedTile, focusedSection, 3)
            )
        }
        if (showLeague) {
            // This entry is added only when showLeague is true. Its body is a shared lambda taken
            // from ComposableSingletons rather than built per call.
            it.item(key = "league_shortcuts", content = ComposableSingletons.contentLambda)
        }
        for (row in shortcuts) {
            // Each row is keyed by its own key, so a row keeps its item state when rows move
            // around the list.
            it.item(key = row.key) {
                LumeraContentRow(
                    title = row.title,
                    items = row.items,
                    cardWidth = HomeScreenComposables.CardWidth,
                    landscape = row.landscape,
                    serieATileDebugLabels = false
                )
            }
        }
    }
}
