/*
 * Produces a draw step that renders the layer's content, then a full-height vertical gradient of
 * baseColor over it, so the bottom fades into the base color.
 */
package app.ui.home

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class VerticalScrimDraw(
    private val baseColor: Color
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(cacheDrawScope: CacheDrawScope): DrawResult {
        // Alpha ramps from 0 at the top to fully opaque at the bottom; at 60% height it sits
        // midway between 0.38 and 0.52, about 0.45.
        val brush = Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color.Transparent,
                0.20f to baseColor.copy(alpha = 0.05f),
                0.35f to baseColor.copy(alpha = 0.15f),
                0.45f to baseColor.copy(alpha = 0.25f),
                0.55f to baseColor.copy(alpha = 0.38f),
                0.65f to baseColor.copy(alpha = 0.52f),
                0.75f to baseColor.copy(alpha = 0.68f),
                0.85f to baseColor.copy(alpha = 0.82f),
                0.92f to baseColor.copy(alpha = 0.92f),
                1.00f to baseColor
            )
        )
        return cacheDrawScope.onDrawWithContent { drawContent(); drawRect(brush) }
    }
}
