/*
 * Draws a 140dp-wide, 2:3 TV poster tile for one TmdbItem. A Coil request loads the poster,
 * falling back to the backdrop path. A TV Material Surface handles clicks, the focus scale, the
 * focus border and the corner shape. An optional audio-tag badge is drawn on top, and a progress
 * bar shows only while the caller passes focused = true. Focus gains are reported upward through
 * onFocus, so the caller decides which card counts as focused and passes that back in.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

@Composable
fun PosterCard(
    item: TmdbItem,
    focused: Boolean = false,
    onFocus: () -> Unit = {},
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val primaryColor = MaterialTheme.colorScheme.primary
    val surfaceColor = MaterialTheme.colorScheme.surface
    // Holds the Surface's own focus as written by onFocusChanged; the progress bar below is driven
    // by the focused parameter, not by this value.
    val focusState = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    val focusShape = RoundedCornerShape(16.dp)
    // Keyed on id and both image paths, so the request is rebuilt only when one of them changes.
    // The 280x420 decode size keeps the card's 2:3 ratio.
    val request = remember(item.id, item.posterPath, item.backdropPath) {
        val path = item.posterPath ?: item.backdropPath
        ImageRequest.Builder(context)
            .data(TmdbRepository.getImageUrl(path, "w500"))
            .size(280, 420)
            .crossfade(false)
            .build()
    }

    // A 140dp width at aspect 0.6666667 gives a 210dp height. Setting clip to false lets the 1.05
    // focused scale and the 2dp border draw past the box's bounds.
    Box(
        modifier = Modifier.width(140.dp).aspectRatio(0.6666667f)
            .graphicsLayer { clip = false }
    ) {
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .onFocusChanged {
                    // The flag is updated on every change, gain or loss, but onFocus fires only
                    // when focus is gained.
                    focusState.value = it.isFocused
                    if (it.isFocused) onFocus()
                },
            shape = ClickableSurfaceDefaults.shape(shape = shape, focusedShape = focusShape),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = surfaceColor,
                contentColor = Color.White,
                focusedContainerColor = surfaceColor
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
            border = ClickableSurfaceDefaults.border(
                focusedBorder = Border(
                    border = BorderStroke(2.dp, primaryColor),
                    shape = focusShape
                )
            ),
            content = {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Crop fills the whole tile and trims the overflow. The primary-colour
                    // background sits behind the image, so it shows wherever no image is drawn.
                    AsyncImage(
                        model = request,
                        contentDescription = item.displayTitle,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize().clip(shape).background(primaryColor)
                    )

                    // Copying the property into a local value lets the null check smart-cast it to
                    // a non-null string for the Text.
                    val animeAudioTag = item.animeAudioTag
                    if (animeAudioTag != null) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(6.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(surfaceColor.copy(alpha = 0.92f))
                                .padding(horizontal = 6.dp, vertical = 3.dp)
                        ) {
                            Text(
                                text = animeAudioTag,
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1
                            )
                        }
                    }

                    // The positive-duration check prevents division by zero. For example,
                    // lastPosition 1800 with totalDuration 3600 gives 0.5, so the bar fills half
                    // its width. A position of 4000 would give about 1.11, which coerceIn clamps
                    // to 1, filling the bar completely.
                    if (focused && item.totalDuration > 0L) {
                        val progress = (item.lastPosition.toFloat() / item.totalDuration).coerceIn(0f, 1f)
                        val progressModifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 6.dp, vertical = 5.dp)
                            .height(3.dp)
                        
                        // The outer box is the full-width track in 30% white. The inner box below
                        // fills the progress fraction of that width in the surface colour.
                        Box(
                            modifier = progressModifier
                                .clip(RoundedCornerShape(1.5.dp))
                                .background(Color.White.copy(alpha = 0.3f))
                        ) {
                            Box(
                                modifier = Modifier.fillMaxHeight().fillMaxWidth(progress).clip(RoundedCornerShape(1.5.dp)).background(surfaceColor)
                            )
                        }
                    }
                }
            }
        )
    }
}
