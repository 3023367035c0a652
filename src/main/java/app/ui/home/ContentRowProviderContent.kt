/*
 * Draws a horizontal row of TmdbItem cards spaced 20dp apart. Wide rows use landscape cards and
 * the others use poster cards. Focusing a card reports its item through contentUpdater, and
 * clicking it opens that item's details.
 */
package app.ui.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.components.LandscapeCard
import app.ui.components.PosterCard
import app.ui.screens2.TmdbItemKeyFunction
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.ui.screens.OpenDetailsAction

/** The scrolling card row of LumeraContentRow: a click opens the item's details. */
@Composable
fun ContentRowProviderContent(
    modifier: Modifier,
    focusRequester: FocusRequester?,
    onViewAll: (() -> Unit)?,
    contentStartPadding: Dp,
    contentEndPadding: Dp,
    listState: LazyListState,
    items: List<TmdbItem>,
    isWide: Boolean,
    contentUpdater: ((TmdbItem?) -> Unit)?,
    isLarge: Boolean,
    onLongClick: (() -> Unit)?,
    context: Context,
) {
    // When a focusRequester is given, it is attached to the whole row so callers can move focus
    // into it; without one, the caller's modifier is used as is.
    LazyRow(
        state = listState,
        modifier = if (focusRequester != null) modifier.focusRequester(focusRequester) else modifier,
        contentPadding = PaddingValues(start = contentStartPadding, end = contentEndPadding),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Cards are keyed by TmdbItemKeyFunction, so Compose keeps each card's state across list
        // changes; two items with the same key make LazyRow throw.
        itemsIndexed(items, key = TmdbItemKeyFunction) { _, item ->
            if (isWide) {
                // A null contentUpdater turns focus into a no-op; each card builds its own click
                // action from the context and its item.
                LandscapeCard(item, onFocused = { contentUpdater?.invoke(item) }, onClick = OpenDetailsAction(context, item))
            } else {
                PosterCard(item, onFocus = { contentUpdater?.invoke(item) }, onClick = OpenDetailsAction(context, item))
            }
        }
    }
}
