/*
 * Advances a shared animation clock once per frame, scaling elapsed time so one 16.66 ms frame
 * adds 0.01 to the time state.
 */
package com.galbenix.app

private class AnimatedBlurredOrbsFrameCallback(private val lastTime: kotlin.jvm.internal.Ref.LongRef, private val time: androidx.compose.runtime.MutableFloatState) : (Long) -> Unit {
    override operator fun invoke(frameTimeNanos: Long) {
        // The first frame seeds lastTime, so it adds nothing; a later 33.32 ms gap adds 0.02.
        if (lastTime.element == 0L) {
            lastTime.element = frameTimeNanos
        }
        var deltaMs = (frameTimeNanos - lastTime.element).toFloat() / 1000000f
        // Gaps over 100 ms count as a single ~60 fps frame
        if (deltaMs > 100f) {
            deltaMs = 16.66f
        }
        lastTime.element = frameTimeNanos
        time.floatValue = time.floatValue + (deltaMs / 16.66f) * 0.01f
    }
}
