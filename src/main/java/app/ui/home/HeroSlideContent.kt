/*
 * Renders one slide of an animated hero: the item's backdrop, or its poster when the backdrop is
 * missing, cropped to fill the screen, with VerticalScrimDraw blending its lower part into
 * baseColor and NoiseOverlay above. Unlike BackdropLayer, the scrim is attached to the image
 * itself, so no image means no scrim.
 */
package app.ui.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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

class HeroSlideContent(
    private val context:   android.content.Context,
    private val baseColor: Color
) : @Composable (AnimatedContentScope, TmdbItem) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, item: TmdbItem) {
        val url = TmdbRepository.getImageUrl(item.backdropPath ?: item.posterPath, "w1280")
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // With a null URL only the noise layer draws. The request asks for 1920x1080 with
            // crossfade off, and TopCenter alignment makes Crop trim overflow below and equally at
            // both sides rather than at the top.
            url?.let { imageUrl ->
                AsyncImage(
                    model              = ImageRequest.Builder(context).data(imageUrl).crossfade(false).size(1920, 1080).build(),
                    contentDescription = null,
                    contentScale       = ContentScale.Crop,
                    alignment          = Alignment.TopCenter,
                    modifier           = Modifier.fillMaxSize().drawWithCache(remember(baseColor) { VerticalScrimDraw(baseColor) })
                )
            }
            NoiseOverlay()
        }
    }
}
