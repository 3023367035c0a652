/*
 * Adapts the Home hero carousel to a lazy-list item. renderItem forwards the hero items, the
 * CardWidth indent and two requesters to LumeraHeroCarousel, so the carousel can take focus itself
 * and pass it on to the grid's requester.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.LumeraHeroCarousel
import com.galbenix.app.data.models.TmdbItem

/** The hero item of the Home list: the carousel over the hero items; ↓ goes to the rows. */
internal class ScreenHeroItem(
    private val heroItems: List<TmdbItem>,
    private val heroFocusRequester: FocusRequester,
    private val gridFocusRequester: FocusRequester,
    private val firstState: State<List<TmdbItem>>,
    private val secondState: State<List<TmdbItem>>,
    private val selectedItemState: MutableState<TmdbItem?>,
    private val showDetailsState: MutableState<Boolean>,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // firstFocusRequester is the carousel's own entry point, and secondFocusRequester belongs
        // to the row grid below it.
        LumeraHeroCarousel(
            items = heroItems,
            contentStartPadding = CardWidth,
            firstFocusRequester = heroFocusRequester,
            secondFocusRequester = gridFocusRequester,
        )
    }
}
