/*
 * Draws one square, clickable icon tile in a lazy row. The index picks an icon, a per-item focus
 * flag drives a white border, and a click passes the icon's url to onIconSelected. The image loads
 * through the shared Coil imageLoader, is cached in memory under its URL, and is cropped to fill
 * the tile.
 */
package com.galbenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

private class IconRowItem(private val icons: List<NetflixIcon>, private val onIconSelected: (String) -> kotlin.Unit, private val context: android.content.Context, private val imageLoader: coil.ImageLoader) : kotlin.jvm.functions.Function4<androidx.compose.foundation.lazy.LazyItemScope, kotlin.Int, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: kotlin.Int, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        var dirty = changed
        if ((changed and 0x70) == 0) {
            // Asks the composer whether the index changed, unless the caller already supplied that
            // in the flags.
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skip only when the index is unchanged and the composer allows skipping
        if ((dirty and 0x2d1) != 144 || !composer.skipping) {
            val icon = icons[index]
            // Remembered per item, so focus survives recomposition but resets when the item leaves
            // composition.
            var isFocused by remember { mutableStateOf(false) }
            // Border comes before clip, so only the background, ripple and image after it are
            // clipped to the 8 dp corners. Without focus, the border width is 0 dp and its color
            // transparent.
            val modifier = androidx.compose.ui.Modifier.size(100.dp).onFocusChanged(onFocusChanged = { isFocused = it.isFocused }).border(width = if (isFocused) 3.dp else 0.dp, color = if (isFocused) androidx.compose.ui.graphics.Color.White else androidx.compose.ui.graphics.Color.Transparent, shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)).clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp)).background(androidx.compose.ui.graphics.Color(4280427042)).clickable(onClick = { onIconSelected(icon.url) })
            androidx.compose.foundation.layout.Box(modifier = modifier) { 
                // size(100) asks Coil for a 100-pixel decode, not 100 dp. The URL serves as both
                // the data and the memory cache key, so tiles sharing a URL share one cached
                // bitmap.
                coil.compose.AsyncImage(model = coil.request.ImageRequest.Builder(context).data(icon.url).size(100).memoryCacheKey(icon.url).build(), contentDescription = null, imageLoader = imageLoader, modifier = androidx.compose.ui.Modifier.fillMaxSize(), contentScale = androidx.compose.ui.layout.ContentScale.Crop)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
