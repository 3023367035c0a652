/*
 * Applies a numeric state to a graphics layer: kind 0 sets the same scale on both axes, and any
 * other kind sets alpha.
 */
package app.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerLambda(
    val state: State<Number>,
    val kind: Int,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(receiver: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                receiver.scaleX = state.value.toFloat()
                receiver.scaleY = state.value.toFloat()
            }
            else -> receiver.alpha = state.value.toFloat().coerceAtLeast(0.35f)
        }
    }
}
