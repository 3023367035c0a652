/*
 * Combines two draw callbacks in one function object, selected by mode. Mode 0 casts the argument
 * to a DrawScope and tiles an ImageBitmap across it. Any other mode casts it to a
 * GraphicsLayerScope and scales the layer of a Channel. The casts are unchecked, so a mismatched
 * target or argument throws ClassCastException.
 */
package app.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.galbenix.app.data.models.Channel

class NoiseDrawLambda(private val target: Any, private val scale: Float, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val scope = p1 as DrawScope
                val noiseTile = target as ImageBitmap
                val tileSize = 128
                // The extra column and row cover the remainder. For example, a 300-pixel width
                // gives 2 plus 1 columns, so the tiles reach 384 pixels and run past the edge
                // instead of leaving a gap.
                val cols = (scope.size.width / tileSize).toInt() + 1
                val rows = (scope.size.height / tileSize).toInt() + 1
                for (r in 0 until rows) {
                    for (c in 0 until cols) {
                        scope.drawImage(
                            image = noiseTile,
                            dstOffset = IntOffset(c * tileSize, r * tileSize),
                            dstSize = IntSize(tileSize, tileSize),
                            alpha = scale
                        )
                    }
                }
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                val channel = target as Channel
                // A channel counts as a card if its current program has a non-empty image or it
                // has a local poster resource. Only channels that are not cards get the scale.
                val isCard = channel.currentProgram?.image?.let { it.length > 0 } == true || channel.localPosterResId != null
                if (!isCard) {
                    scope.scaleX = scale
                    scope.scaleY = scale
                }
            }
        }
    }
}
