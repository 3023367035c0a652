package app.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import com.galbenix.app.data.models.TmdbItem

fun posterRowContent(
    items: List<TmdbItem>,
    showDetails: Boolean,
    shape: RoundedCornerShape,
    highlightColor: Long
): LazyListScope.() -> Unit {
    return {
        // Keys must be unique within the lazy list, because Compose rejects duplicate keys, so two
        // items sharing a key will fail.
        itemsIndexed(items, key = { _, item -> item.key }) { _, item ->
            StaticPreviewCard(
                item = item,
                showDetails = showDetails,
                shape = shape,
                highlightColor = highlightColor
            )
        }
    }
}
