/*
 * Renders one category row in a TV lazy list: the item index selects a category name, whose icons
 * are looked up and shown through IconRow.
 */
package com.galbenix.app

private class IconPickerCategoryItem(private val categories: List<String>, private val groupedIcons: Map<String, List<NetflixIcon>>, private val imageLoader: coil.ImageLoader, private val onIconSelected: (String) -> kotlin.Unit) : kotlin.jvm.functions.Function4<androidx.tv.foundation.lazy.list.TvLazyListItemScope, kotlin.Int, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override operator fun invoke(scope: androidx.tv.foundation.lazy.list.TvLazyListItemScope, index: kotlin.Int, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        var dirty = changed
        if ((changed and 0x70) == 0) {
            // When the caller has not already reported the index state, the composer is asked
            // whether the index changed, and the answer is merged into the flags.
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skip only when the index is unchanged and the composer allows skipping
        if ((dirty and 0x2d1) != 144 || !composer.skipping) {
            val category = categories[index]
            // A category missing from the map renders an empty row; an index outside categories
            // throws.
            val icons = groupedIcons.get(category) ?: emptyList<NetflixIcon>()
            IconRow(title = category, icons = icons, imageLoader = imageLoader, onIconSelected = onIconSelected)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
