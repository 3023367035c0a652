/*
 * Draws a ring of soft radial-gradient orbs around the canvas centre. Each draw reads the shared
 * phase and pulse states. It moves each orb along its orbit with a slow drift plus a sine wobble,
 * and scales the orb's size by pulse and a per-orb breathing term. drawOrbs wraps plain numbers in
 * new state objects for a single draw.
 */
package app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

internal class OrbCanvasDrawer(
    private val orbs : List<OrbConfig>,
    private val phase : MutableFloatState,
    private val pulse : State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope : DrawScope) {
        val canvasWidth = scope.size.width
        val canvasHeight = scope.size.height
        // Both lengths follow the shorter side, so on a 1000×600 canvas orbits are 72 px and the
        // base size is 270 px.
        val orbRadius = minOf(canvasWidth, canvasHeight) * 0.12f
        val baseSize = minOf(canvasWidth, canvasHeight) * 0.45f
        orbs.forEach { orb ->
            val angle = orb.baseAngle + phase.floatValue * 0.05f
            val wobble = sin(phase.floatValue * orb.wobbleSpeed) * orb.wobbleAmplitude
            val orbAngle = angle + wobble
            val orbRadiusVal = orb.radiusMultiplier * orbRadius * pulse.value
            // Breathing changes the size by up to 15% either way: with multiplier 1 and pulse 1,
            // the 270 px base ranges from 229.5 to 310.5 px.
            val orbSize = orb.sizeMultiplier * baseSize * pulse.value * (1f + sin(phase.floatValue * 2f + orb.phase) * 0.15f)
            val x = canvasWidth / 2f + cos(orbAngle) * orbRadiusVal
            val y = canvasHeight / 2f + sin(orbAngle) * orbRadiusVal
            // Orbs whose size is zero or negative are skipped, for example when pulse is 0.
            if (orbSize > 0) {
                scope.drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(Color(75, 0, 130, 230), Color(75, 0, 130, 100), Color(75, 0, 130, 0)),
                        center = Offset(x, y),
                        radius = orbSize
                    ),
                    radius = orbSize,
                    center = Offset(x, y)
                )
            }
        }
    }
}

/** One orb: its angle on the circle, wobble speed and amplitude, orbit and size factors, and breathing phase. */
class OrbConfig(
    val baseAngle: Float,
    val wobbleSpeed: Float,
    val wobbleAmplitude: Float,
    val radiusMultiplier: Float,
    val sizeMultiplier: Float,
    val phase: Float
)

fun DrawScope.drawOrbs(orbs: List<OrbConfig>, time: Float, pulse: Float) =
    OrbCanvasDrawer(orbs, mutableFloatStateOf(time), mutableStateOf(pulse))(this)
