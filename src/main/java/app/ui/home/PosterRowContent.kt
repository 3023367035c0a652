/*
 * Builds the content lambda for a lazy row of static poster cards. The caller passes the returned
 * block to a LazyRow or LazyColumn, and it adds one StaticPreviewCard per item, keyed by
 * TmdbItemKeyFunction.
 */
package app.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import app.ui.screens2.TmdbItemKeyFunction
import com.galbenix.app.data.models.TmdbItem

fun posterRowContent(
    items: List<TmdbItem>,
    isWide: Boolean,
    shape: RoundedCornerShape,
    placeholderColor: Long
): LazyListScope.() -> Unit {
    // The Long is read as a packed ARGB value and turned into a Compose Color for each card. Every
    // card shares the same width mode and corner shape.
    return {
        itemsIndexed(items, key = TmdbItemKeyFunction) { _, item ->
            StaticPreviewCard(
                item = item,
                isWide = isWide,
                shape = shape,
                placeholderColor = Color(placeholderColor)
            )
        }
    }
}
