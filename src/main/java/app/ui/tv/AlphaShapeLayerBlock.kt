/*
 * Graphics-layer block that applies the captured alpha and shape, clips to the shape and
 * composites offscreen, so the alpha fades the clipped content as one layer.
 */
package app.ui.tv

class AlphaShapeLayerBlock(
    val alpha: Float,
    val shape: androidx.compose.ui.graphics.Shape
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as androidx.compose.ui.graphics.GraphicsLayerScope
        scope.alpha = alpha
        scope.shape = shape
        scope.clip = true
        scope.compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.Offscreen
        return kotlin.Unit
    }
}
