/*
 * Renders the series screen body in one of two layouts, chosen by showBrowse. Without browse, a
 * full-size vertical list holds the rows built by HomeLazyListBuilder. With browse, the cinematic
 * view of the selected item fills the screen, and the series list sits in the lower part over it.
 * Both layouts are handed the same focus requesters and the same selectedItem and selectedIndex
 * states.
 */
package app.ui.screens2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.ui.home.CinematicBrowse
import app.ui.home.EdgeScrollSpec

import com.galbenix.app.data.models.TmdbItem

// ─── SERIES ───────────────────────────────────────────────────────────────────
// ─── Body ──────────────────────────────────────────────────────────────────────
/** Animated body of the series screen: the row list, or the cinematic browse view over the selected item. */
class SeriesScreenContent(
    private val items: List<TmdbItem>,
    private val episodes: List<Any?>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val scrollState: State<Int>,
    private val focusState: State<Int>,
    private val selectedItem: MutableState<TmdbItem?>,
    private val selectedIndex: MutableState<Int?>,
    private val bringIntoViewSpec: EdgeScrollSpec
) {

    @Composable
    operator fun invoke(animScope: AnimatedContentScope, showBrowse: Boolean) {
        // The caller picks the layout; this method keeps no state of its own apart from the list
        // state remembered in this branch.
        if (!showBrowse) {
            // rememberLazyListState is called inside this branch, so leaving the list layout and
            // coming back starts from a fresh scroll position.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = rememberLazyListState(),
                contentPadding = PaddingValues(bottom = 64.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // Rows get the scroll and focus states as read-only State but the selection as
                // MutableState, so they receive writable access to the selected item and index.
                HomeLazyListBuilder(
                    items = items,
                    episodes = episodes,
                    firstFocusRequester = firstFocusRequester,
                    secondFocusRequester = secondFocusRequester,
                    scrollState = scrollState,
                    focusState = focusState,
                    selectedItem = selectedItem,
                    selectedIndex = selectedIndex
                )
            }
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Drawn first and with no zIndex, so it sits beneath the overlay column; it is
                // passed selectedItem.value, which may be null.
                CinematicBrowse.cinematicBrowse(
                    item = selectedItem.value,
                    {},
                    modifier = Modifier.fillMaxSize()
                )
                // zIndex 2 keeps this column drawn above the cinematic view that shares the Box.
                Column(
                    modifier = Modifier.fillMaxSize().zIndex(2f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Empty spacer: with weights 0.45 and 0.55, the top 45% stays clear for the
                    // cinematic view. For example, on a 1080 px tall box the list area starts 486
                    // px down and is 594 px tall.
                    Box(modifier = Modifier.weight(0.45f).fillMaxWidth())
                    // clipToBounds stops list rows that scroll past this box's edges from drawing
                    // over the clear upper area.
                    Box(
                        modifier = Modifier.weight(0.55f).fillMaxWidth().clipToBounds(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The list scrolls focused rows into view with the custom spec.
                        CompositionLocalProvider(
                            LocalBringIntoViewSpec provides bringIntoViewSpec
                        ) {
                            // Only the first focus requester reaches this list.
                            // secondFocusRequester, episodes, scrollState and focusState are used
                            // only by the row-list layout.
                            SeriesListContent(items, firstFocusRequester, selectedItem, selectedIndex)
                        }
                    }
                }
            }
        }
    }
}
