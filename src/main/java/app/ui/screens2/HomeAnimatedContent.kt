/*
 * Chooses between two home layouts based on cinematicMode. The plain layout is one full-screen
 * lazy list filled by homeLazyColumn. The cinematic layout draws cinematicBrowse for heroItem as a
 * backdrop and overlays a list filled by leagueLazyColumn on the lower part of the screen. Both
 * branches receive the same focused, items, upFocusRequester, heroItem and focusedState, so hero
 * and focus state carry across a mode switch.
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
import app.ui.home.EdgeScrollSpec
import app.ui.home.cinematicBrowse
import com.galbenix.app.data.models.TmdbItem

@Composable
internal fun AnimatedContentScope.HomeAnimatedContent(
    cinematicMode: Boolean,
    focused: Boolean,
    items: List<TmdbItem>,
    sections: List<Any>,
    upFocusRequester: FocusRequester,
    heroRouteFocusRequester: FocusRequester,
    extraSections: List<Any>,
    contentState: State<Any?>,
    heroItem: MutableState<TmdbItem?>,
    focusedState: MutableState<Any?>,
    fixedLeaguePadding: EdgeScrollSpec,
    onItemClick: (TmdbItem) -> Unit,
    bottomFocusRequester: FocusRequester,
) {
    // Each branch remembers its own LazyListState inside the if, so leaving a branch drops that
    // state, and returning to it starts again at the first item.
    if (!cinematicMode) {
        val bottomListState = rememberLazyListState()

        LazyColumn(
            state = bottomListState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            homeLazyColumn(
                focused = focused,
                items = items,
                sections = sections,
                upFocusRequester = upFocusRequester,
                heroRouteFocusRequester = heroRouteFocusRequester,
                extraSections = extraSections,
                contentState = contentState,
                heroItem = heroItem,
                focusedState = focusedState,
            )
        }

    } else {
        // Box draws its children in order: cinematicBrowse fills the screen first, and the list
        // column is placed above it with zIndex 2.
        Box(modifier = Modifier.fillMaxSize()) {
            cinematicBrowse(
                item = heroItem.value,
                cardWidth = CardWidth,
                modifier = Modifier.fillMaxSize()
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weights split the column height 45/55. On a 1000 px tall screen the empty
                // spacer takes 450 px and the list box takes 550 px, which leaves the top of the
                // backdrop uncovered.
                Box(modifier = Modifier.weight(0.45f).fillMaxWidth())

                Box(
                    modifier = Modifier
                        .weight(0.55f)
                        .fillMaxWidth()
                        .clipToBounds(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // fixedLeaguePadding replaces the bring-into-view behaviour for the list
                    // below, so focus-driven scrolling inside it follows that spec instead of the
                    // default.
                    CompositionLocalProvider(LocalBringIntoViewSpec provides fixedLeaguePadding) {
                    val leagueListState = rememberLazyListState()
                        // The 400 dp bottom padding lets the last rows scroll up towards the top
                        // of the clipped area instead of stopping at its lower edge. clipToBounds
                        // hides rows scrolled out of the box.
                        LazyColumn(
                            state = leagueListState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(top = 5.dp, bottom = 400.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Only this branch receives onItemClick and bottomFocusRequester.
                            // homeLazyColumn gets the section lists and contentState instead.
                            leagueLazyColumn(
                                focused = focused,
                                items = items,
                                upFocusRequester = upFocusRequester,
                                onItemClick = onItemClick,
                                focusedState = focusedState,
                                bottomFocusRequester = bottomFocusRequester,
                                heroItem = heroItem,
                            )
                        }
                    }
                }
            }
        }
    }
}
