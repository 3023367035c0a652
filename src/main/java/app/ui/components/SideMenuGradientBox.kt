/*
 * Paints a full-size backdrop that fades horizontally from a base color to transparent. Its
 * content is an extension on AnimatedVisibilityScope, so it can only be called from
 * animated-visibility content.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class SideMenuGradientBox(
    val baseColor: Color
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The stops are fractions of the span from 0 to 900 px, and alpha falls from 0.95 at the
        // left edge to fully transparent at the right. For example, stop 0.5 sits at 450 px with
        // alpha 0.55. Under the default clamp tile mode, a box wider than 900 px stays transparent
        // past that point. The stops lose alpha slowly at first and quickly in the middle, for a
        // softer edge than a two-color gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0f to baseColor.copy(alpha = 0.95f),
                            0.12f to baseColor.copy(alpha = 0.90f),
                            0.25f to baseColor.copy(alpha = 0.82f),
                            0.38f to baseColor.copy(alpha = 0.70f),
                            0.50f to baseColor.copy(alpha = 0.55f),
                            0.65f to baseColor.copy(alpha = 0.38f),
                            0.78f to baseColor.copy(alpha = 0.20f),
                            0.90f to baseColor.copy(alpha = 0.08f),
                            1f to Color.Transparent
                        ),
                        startX = 0f,
                        endX = 900f
                    )
                )
        )
    }
}
