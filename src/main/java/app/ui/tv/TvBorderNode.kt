/*
 * Draws a stroked border around a node's content. The content is drawn first, then the outline of
 * the chosen shape is stroked with the spec's brush. The outline holder and the stroke are cached
 * between draws in the two nullable fields. The stroke is rebuilt only when the border width in
 * pixels changes.
 */
package app.ui.tv

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawOutline
import app.ui.tokens.RoundedCornerShapes

class TvBorderNode : androidx.compose.ui.Modifier.Node(),
    androidx.compose.ui.node.DrawModifierNode {

    lateinit var shape: Shape
    lateinit var borderSpec: BorderSpec

    // Outline cache
    var outlineCache: EpisodeClickAction? = null

    // Border stroke cache
    var strokeCache: StrokeHolder? = null

    override fun androidx.compose.ui.graphics.drawscope.ContentDrawScope.draw() {
        drawContent()
        val spec = borderSpec
        val borderStroke = spec.border
        val spr = RoundedCornerShapes.shape
        // The default border shape follows the node's own shape
        val s: Shape = if (spec.shape == spr) shape
                   else borderSpec.shape

        // Built once with the first draw's values; later frames pass the current shape and size to
        // getOutline.
        if (outlineCache == null) {
            outlineCache = EpisodeClickAction(s, size, layoutDirection, this)
        }
        if (strokeCache == null) {
            val w = borderStroke.width.toPx()
            strokeCache = StrokeHolder().also { it.width = w }
        }

        val widthPx = borderSpec.width.toPx()
        // Negative insets grow the drawing area by widthPx on every side, for example 2 px on
        // 100x50 gives 104x54, so the outline fetched next is the enlarged one. The matching
        // positive inset at the end restores the transform for later drawing.
        drawContext.transform.inset(-widthPx, -widthPx, -widthPx, -widthPx)

        val outline = outlineCache!!.getOutline(s, size, layoutDirection, this)
        val strokeObj = strokeCache!!
        val strokePx = borderStroke.width.toPx()
        if (strokeObj.stroke == null || strokeObj.width != strokePx) {
            strokeObj.width = strokePx
            strokeObj.stroke = androidx.compose.ui.graphics.drawscope.Stroke(strokeObj.width, cap = StrokeCap.Round)
        }
        val pw = strokeObj.stroke!!

        drawOutline(outline, borderStroke.brush, 1f, pw)

        drawContext.transform.inset(widthPx, widthPx, widthPx, widthPx)
    }
}
