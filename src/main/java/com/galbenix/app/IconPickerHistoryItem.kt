/*
 * Renders the history row in a TV lazy list under a fixed title, wrapping each stored URL string
 * as the third NetflixIcon argument with empty first two.
 */
package com.galbenix.app

private class IconPickerHistoryItem(private val history: List<String>, private val imageLoader: coil.ImageLoader, private val onIconSelected: (String) -> kotlin.Unit) : kotlin.jvm.functions.Function3<androidx.tv.foundation.lazy.list.TvLazyListItemScope, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override operator fun invoke(scope: androidx.tv.foundation.lazy.list.TvLazyListItemScope, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        // Recomposes unless the flags mark the call unchanged and the composer allows skipping.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            IconRow(title = "Cronologia", icons = history.map { NetflixIcon("", "", it) }, imageLoader = imageLoader, onIconSelected = onIconSelected)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
