package app.ui.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.components.PosterCard
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.ui.screens.OpenDetailsAction

/**
 * The focusable cards of a LumeraContentRow. The focus requester goes to the first card; a focused
 * card is reported to contentUpdater and a click opens its details.
 */
@Composable
internal fun ContentRowProviderContent(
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
    context: Context
) {
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(start = contentStartPadding, end = contentEndPadding),
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        itemsIndexed(items, key = { index, item -> "${item.id}_$index" }) { index, item ->
            val cardModifier = if (index == 0 && focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
            Box(cardModifier) {
                PosterCard(
                    item = item,
                    onFocus = { contentUpdater?.invoke(item) },
                    onClick = remember(item) { OpenDetailsAction(context, item) }
                )
            }
        }
    }
}
