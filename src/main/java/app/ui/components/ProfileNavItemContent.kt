/*
 * Draws a profile entry for side navigation: a circular avatar with an optional remote image,
 * followed by a label and a fixed caption. Every visual comes from the State objects passed in.
 * Scale, alpha and horizontal offset are read inside graphics-layer blocks, so changing them
 * redraws without recomposing. Border and text colors are read during composition, so changing
 * them recomposes the entry. Content runs in a BoxScope, so it must be called from inside a Box,
 * which its row fills.
 */
package app.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.compose.ui.graphics.TransformOrigin
import androidx.tv.material3.Text

class ProfileNavItemContent(
    val scaleState: State<Number>,
    val alphaState: State<Number>,
    val offsetState: State<Number>,
    val borderColorState: State<Color>,
    val imageUrl: String?,
    val context: Context,
    val label: String,
    val textColorState: State<Color>
) {
    @Composable
    fun BoxScope.Content() {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters here: the scale layer comes first so the border and fill
            // scale with the circle, and the clip comes before the border and background so both
            // stay round. remember keyed on scaleState keeps one layer lambda across
            // recompositions and makes a new one only when a different state object is passed.
            Box(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .size(30.dp)
                    .graphicsLayer(remember(scaleState) { GraphicsLayerLambda(scaleState, 0) })
                    .clip(CircleShape)
                    .border(2.dp, borderColorState.value, CircleShape)
                    .background(Color(0xFF1A1A1A)),
                contentAlignment = Alignment.Center
            ) {
                // With a null or empty URL no image is requested and only the dark circular fill
                // shows.
                if (!imageUrl.isNullOrEmpty()) {
                    // Decoding at 100 by 100 keeps the bitmap small for a 30 dp circle; the
                    // request is rebuilt on each recomposition of this block.
                    val request = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .size(100, 100)
                        .crossfade(true)
                        .build()
                    // Crop fills the whole square, and the parent's clip trims it to a circle.
                    AsyncImage(
                        model = request,
                        contentDescription = "Profilo",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // The column is indented 16 dp after the avatar, and its fade and slide come only from
            // the layer block below.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .graphicsLayer {
                        alpha = alphaState.value.toFloat()
                        // Graphics-layer translation is in pixels, so the offset state's value
                        // must be given in pixels, not dp.
                        translationX = offsetState.value.toFloat()
                        // The origin affects only scale and rotation, not the translation.
                        transformOrigin = TransformOrigin(0f, 0.5f)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is capped at one line so a long label cannot push the row taller.
                Text(
                    text = label,
                    color = textColorState.value,
                    fontSize = 13.sp,
                    maxLines = 1
                )

                // The caption uses the same text color at 0.7 alpha, so it follows any color
                // animation on the label.
                Text(
                    text = "Cambia profilo",
                    color = textColorState.value.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
    }
}
