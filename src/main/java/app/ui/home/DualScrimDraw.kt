/*
 * Builds two gradient brushes from baseColor once per cache pass and returns a draw step that
 * paints both as full-size rectangles, horizontal first and vertical on top.
 */
package app.ui.home

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class DualScrimDraw(
    private val baseColor: Color
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(cacheDrawScope: CacheDrawScope): DrawResult {
        // The horizontal stops span a fixed 0 to 520 px, not the layer width, so past 520 px this
        // brush stays transparent. Halfway, at 260 px, alpha is 60% of the way from 0.55 toward
        // 0.20, about 0.34.
        val hBrush = Brush.horizontalGradient(
            colorStops = arrayOf(
                0.00f to baseColor,
                0.15f to baseColor.copy(alpha = 0.90f),
                0.35f to baseColor.copy(alpha = 0.55f),
                0.60f to baseColor.copy(alpha = 0.20f),
                1.00f to Color.Transparent
            ),
            startX = 0f,
            endX   = 520f
        )
        val vBrush = Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color.Transparent,
                0.45f to baseColor.copy(alpha = 0.20f),
                0.75f to baseColor.copy(alpha = 0.75f),
                1.00f to baseColor
            )
        )
        // The content is not drawn; the second brush paints over the first.
        return cacheDrawScope.onDrawWithContent { drawRect(hBrush); drawRect(vBrush) }
    }
}
