/*
 * Renders one square tile, picked by index from a list of icons, as an item of a lazy list. Each
 * tile tracks its own focus to draw a white border and loads its picture asynchronously through
 * the shared Coil ImageLoader. Clicking a tile passes its icon to the caller's callback.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.NetflixIcon

class IconRowItemContent(
    private val icons: List<NetflixIcon>,
    private val onFocusChange: (NetflixIcon) -> Unit,
    private val context: Context,
    private val imageLoader: ImageLoader
) {
    /**
     * The index must lie within icons' bounds. Otherwise icons[index] throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val icon = icons[index]
        // The focus flag is remembered per tile composition, so only the focused tile draws the
        // highlight.
        var isFocused by remember { mutableStateOf(false) }

        // The border comes before clip and background. When focus is lost, width and color fall to
        // 0.dp and transparent, so unfocused tiles show just the dark rounded square.
        Box(
            modifier = Modifier
                .size(100.dp)
                .onFocusChanged { isFocused = it.isFocused }
                .border(
                    width = if (isFocused) 3.dp else 0.dp,
                    color = if (isFocused) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF222222))
                .clickable { onFocusChange(icon) },
            contentAlignment = Alignment.TopStart
        ) {
            // size(100) asks Coil to decode at 100 pixels, not dp. Using the URL as the memory
            // cache key lets tiles with the same URL share one cached bitmap.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(icon.url)
                    .size(100)
                    .memoryCacheKey(icon.url)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                imageLoader = imageLoader
            )
        }
    }

}
