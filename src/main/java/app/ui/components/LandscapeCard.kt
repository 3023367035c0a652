/*
 * Renders a 16:9 media card for a TV focus grid. It loads the backdrop, or the poster when there
 * is none, through a remembered Coil request. The card scales and gains a border when focused, and
 * it overlays a watch-progress bar when the item has a known duration. A local focus flag drives
 * both the card's stacking order and the onFocused callback, while clicks go straight to onClick.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

@Composable
fun LandscapeCard(
    item: TmdbItem,
    onFocused: () -> Unit = {},
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val borderFocused = MaterialTheme.colorScheme.primary
    val cardBackground = MaterialTheme.colorScheme.surface
    // Written from onFocusChanged below and read by the outer Box's zIndex, so each focus change
    // recomposes the card's stacking order.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    val focusShape = RoundedCornerShape(16.dp)
    
    // Falls back to the poster when no backdrop is available
    val imagePath = item.backdropPath ?: item.posterPath
    // The keys cover both paths that imagePath is derived from, so the request is rebuilt only
    // when the item or its images change. Decoding at 760 by 428 pixels keeps the bitmap near the
    // card's size rather than the full w780 source.
    val imageRequest = remember(item.id, item.backdropPath, item.posterPath) {
        ImageRequest.Builder(context)
            .data(TmdbRepository.getImageUrl(imagePath, "w780"))
            .size(760, 428)
            .crossfade(false)
            .build()
    }

    // Fraction watched, clamped to 0..1. For example, lastPosition 30 and totalDuration 120 give
    // 0.25, and a position past the end gives 1. A zero or negative duration gives 0, which avoids
    // a division by zero.
    val progress = if (item.totalDuration > 0) {
        (item.lastPosition.toFloat() / item.totalDuration.toFloat()).coerceIn(0f, 1f)
    } else 0f

    // At 190dp wide, the 16:9 ratio makes the card about 107dp tall. Raising zIndex while focused
    // lets the 1.05 focus scale draw over neighbouring cards.
    Box(
        modifier = Modifier
            .width(190.dp)
            .aspectRatio(16f / 9f)
            .zIndex(if (isFocused.value) 10f else 0f)
            .graphicsLayer {
                clip = false
            }
    ) {
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .onFocusChanged { 
                    isFocused.value = it.isFocused
                    // onFocused runs only when focus is gained, not when it is lost.
                    if (it.isFocused) onFocused()
                },
            shape = ClickableSurfaceDefaults.shape(
                shape = shape,
                focusedShape = focusShape
            ),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = cardBackground,
                focusedContainerColor = cardBackground,
                contentColor = Color.White
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
            border = ClickableSurfaceDefaults.border(
                focusedBorder = Border(
                    border = BorderStroke(2.dp, borderFocused),
                    shape = focusShape
                )
            )
        ) {
            Box {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                
                if (item.totalDuration > 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(Color.Black.copy(alpha = 0.5f))
                    ) {
                        // fillMaxWidth(progress) sets the width to that fraction of the track, and
                        // fillMaxSize then takes the track's full 4dp height.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxSize()
                                .background(borderFocused)
                        )
                    }
                }
            }
        }
    }
}
