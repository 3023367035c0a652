/*
 * Advances a shared phase by 0.3 radians per second on each frame, wrapped to stay below 2π, until
 * its coroutine is cancelled.
 */
package app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameNanos

internal suspend fun runWaveAnimation(phase : MutableFloatState) {
    var lastTime = 0f
    while (true) {
        withFrameNanos { time ->
            if (lastTime == 0f) lastTime = time / 1_000_000_000f
            val dt = (time / 1_000_000_000f) - lastTime
            val phaseDt = dt * 0.3f
            phase.floatValue = (phase.floatValue + phaseDt) % (2f * Math.PI.toFloat())
            lastTime = time / 1_000_000_000f
        }
    }
}
