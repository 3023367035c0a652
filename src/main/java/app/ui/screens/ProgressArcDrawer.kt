/*
 * Draws an open white arc covering three quarters of a circle (360 × 0.75 = 270 degrees) with a 6
 * dp round-capped stroke converted to pixels through the draw scope. The current progress value is
 * used as the start angle, so changing the value rotates the arc rather than lengthening it.
 */
package app.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ProgressArcDrawer(private val progress: State<Float>) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawArc(
            color = Color.White,
            startAngle = progress.value,
            sweepAngle = (360f * 0.75f),
            useCenter = false,
            style = Stroke(width = with(scope) { 6.dp.toPx() }, cap = StrokeCap.Round)
        )
    }
}
