/*
 * Draws a profile avatar tile that fills its parent box. It shows the profile image when a URL is
 * given and a text placeholder otherwise, with a small edit badge over the bottom-end corner. The
 * invoke override casts its three untyped arguments to the BoxScope, the Composer and the
 * changed-flag Int, then runs the stored composable. Any other argument types fail with a
 * ClassCastException.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.jvm.internal.Lambda
import androidx.tv.material3.Text

class ProfileAvatarBox(val imageUrl: String?) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    private val content: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Both null and empty URLs take the placeholder branch, so AsyncImage never receives a
            // blank model.
            if (!imageUrl.isNullOrEmpty()) {
                // Crop scaling fills the whole tile and cuts off any overflow, and the 8dp clip
                // rounds its corners. The image has no content description.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "Scegli Icona", color = Color.White)
                }
            }
            // The badge layer is declared after the image or placeholder, so it is drawn on top of
            // them. Its 8dp padding keeps the badge away from the tile edges.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                // The 32dp circle at 60% black gives the white pencil glyph a dark backing
                // whatever lies beneath it.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "✎",
                        color = Color.White,
                        fontSize = 18.sp
                    )
                }
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The Compose compiler turns the content lambda into a function of (scope, composer, changed flags)
        @Suppress("UNCHECKED_CAST")
        val lowered = content as Function3<BoxScope, Composer, Int, Any?>
        lowered.invoke(p1 as BoxScope, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }
}
