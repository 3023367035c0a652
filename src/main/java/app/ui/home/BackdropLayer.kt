/*
 * Draws a full-screen backdrop for a nullable item in three layers stacked in one Box, each
 * covering the one before: the item's backdrop image (or its poster when there is no backdrop),
 * then the two-way scrim from DualScrimDraw, then NoiseOverlay.
 */
package app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.ui.components.NoiseOverlay
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

class BackdropLayer(
    private val context:   android.content.Context,
    private val baseColor: Color
) : @Composable (TmdbItem?) -> Unit {

    @Composable
    override fun invoke(item: TmdbItem?) {
        // A null item draws nothing at all, not even the scrim or the noise.
        item ?: return
        val url = TmdbRepository.getImageUrl(item.backdropPath ?: item.posterPath, "w1280")

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // When getImageUrl gives null, the image is skipped but the scrim and noise still draw
            // over the empty Box.
            url?.let {
                AsyncImage(
                    model              = ImageRequest.Builder(context).data(it).crossfade(false).size(1920, 1080).build(),
                    contentDescription = null,
                    contentScale       = ContentScale.Crop,
                    modifier           = Modifier.fillMaxSize()
                )
            }
            Spacer(modifier = Modifier.fillMaxSize().drawWithCache(remember(baseColor) { DualScrimDraw(baseColor) }))
            NoiseOverlay()
        }
    }
}
