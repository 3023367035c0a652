/*
 * Paints a soft glow behind a node's content by filling the node's outline with a paint whose own
 * colour has zero alpha. Only the paint's shadow layer shows, in the glow colour, blurred by
 * elevation with no offset. The paint and the outline holder are created on the first draw and
 * then reused. drawContent runs last, so the content sits over the glow.
 */
package app.ui.tv

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb

class TvGlowNode : androidx.compose.ui.Modifier.Node(),
    androidx.compose.ui.node.DrawModifierNode {

    lateinit var shape: Shape
    var elevation: Float = 0f
    var color: Color = Color.Transparent

    // Paint + shadow
    var paint: androidx.compose.ui.graphics.Paint? = null
    var frameworkPaint: android.graphics.Paint? = null
    var outlineCache: EpisodeClickAction? = null

    /** Update framework paint shadow layer */
    fun updateShadow() {
        val parentColor = color.copy(alpha = 0f).toArgb()
        val colorArgb = color.toArgb()
        frameworkPaint!!.color = parentColor
        frameworkPaint!!.setShadowLayer(elevation, 0f, 0f, colorArgb)
    }

    override fun androidx.compose.ui.graphics.drawscope.ContentDrawScope.draw() {
        val canvas = drawContext.canvas

        // Lazy-init paint + shadow (once, not per frame)
        if (paint == null) {
            paint = androidx.compose.ui.graphics.Paint()
            frameworkPaint = paint!!.asFrameworkPaint()
            updateShadow()
        }

        if (outlineCache == null) {
            outlineCache = EpisodeClickAction(shape, size, layoutDirection, this)
        }

        val outline = outlineCache!!.getOutline(shape, size, layoutDirection, this)
        when (outline) {
            is androidx.compose.ui.graphics.Outline.Rectangle -> {
                canvas.drawRect(outline.rect, paint!!)
            }
            is androidx.compose.ui.graphics.Outline.Rounded -> {
                // Only the top-left corner radius is read and applied to all four corners, over
                // the full node size rather than the outline's own bounds.
                val crX = outline.roundRect.topLeftCornerRadius.x
                val crY = outline.roundRect.topLeftCornerRadius.y
                canvas.drawRoundRect(
                    0f, 0f,
                    size.width,
                    size.height,
                    crX, crY, paint!!
                )
            }
            is androidx.compose.ui.graphics.Outline.Generic -> {
                canvas.drawPath(outline.path, paint!!)
            }
        }

        drawContent()
    }
}
