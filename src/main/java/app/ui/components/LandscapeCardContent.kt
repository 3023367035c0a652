/*
 * Fills a caller's box with the layered content of a landscape media card. The progress value does
 * two jobs: it decides whether the bar appears and how high the title sits. Shape and colors come
 * from the caller, so the image clip matches the card outline.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.data.models.TmdbItem

/**
 * Draws a landscape card: a cropped image, a darkening gradient, a one-line title and, when
 * progress is above zero, a progress bar. Later children draw on top.
 */
@Composable
private fun BoxScope.LandscapeCardContent(
    item: TmdbItem,
    shape: RoundedCornerShape,
    backgroundColor: Color,
    imageRequest: ImageRequest,
    progress: Float,
    progressColor: Color
) {
    // The inner full-size box gives all layers one shared frame. TopStart is only the default,
    // since the title and the bar each set their own alignment.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Crop fills the card and trims overflow, so images of any aspect ratio leave no gaps. The
        // background color shows wherever no image is drawn.
        AsyncImage(
            model = imageRequest,
            contentDescription = item.displayTitle,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(backgroundColor),
            contentScale = ContentScale.Crop
        )
        // The top 45 percent stays clear, then the overlay darkens to 85 percent black at the
        // bottom, so the white title stays legible over bright images.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.45f to Color.Transparent,
                            1.0f to Color.Black.copy(alpha = 0.85f)
                        )
                    )
                )
        )
        // Bottom padding grows from 10 to 14 dp while a bar is shown. For example, progress 0.3
        // lifts the title 4 dp to clear the track.
        Text(
            text = item.displayTitle,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = if (progress > 0f) 14.dp else 10.dp
                ),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
        // progress is the filled fraction of the track, e.g. 0.25 fills a quarter. Zero or
        // below hides the bar entirely.
        if (progress > 0f) {
            // The track spans the full width less 8 dp on each side. It is 3 dp tall, sits 6 dp
            // above the bottom edge and has a faint white base.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .height(3.dp)
                    .clip(RoundedCornerShape(1.5.dp))
                    .background(Color.White.copy(alpha = 0.3f))
            ) {
                // The fill width is progress times the track's inner width, so 0.5 over a 200 dp
                // track gives 100 dp. Its matching rounded clip keeps the fill's end shaped like
                // the track.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .clip(RoundedCornerShape(1.5.dp))
                        .background(progressColor)
                )
            }
        }
    }
}
