package com.galbenix.app

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.media3.exoplayer.ExoPlayer

// D-pad left/right moves a pending seek target in 10 s steps; center/enter applies it or toggles playback.
internal class VodPlayerKeyHandler(
    private val exoPlayer: ExoPlayer,
    private val lastInteractionState: MutableLongState,
    private val isSeekingState: MutableState<Boolean>,
    private val seekPositionState: MutableFloatState,
    private val currentPositionState: MutableLongState,
    private val durationState: MutableLongState,
    private val isPlayingState: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {
    /**
     * Handles remote keys for the player. Returns true only for keys it consumes, so other keys
     * keep their normal handling.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Every press counts as user interaction, even for keys this handler does not consume.
        if (nativeEvent.action == NativeKeyEvent.ACTION_DOWN) {
            setLastInteraction(lastInteractionState, System.currentTimeMillis())
            when (nativeEvent.keyCode) {
                NativeKeyEvent.KEYCODE_DPAD_LEFT -> {
                    // The first press starts from the live position. Repeated presses build on the
                    // pending target, so holding the key keeps stepping.
                    val from = if (isSeeking(isSeekingState)) seekPosition(seekPositionState) else currentPosition(currentPositionState).toFloat()
                    // The target is clamped at zero. For example, 25000 ms becomes 15000 ms, and
                    // 5000 ms becomes 0.
                    setSeekPosition(seekPositionState, (from - 10000.0f).coerceAtLeast(0.0f))
                    setIsSeeking(isSeekingState, true)
                    return true
                }
                NativeKeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val from = if (isSeeking(isSeekingState)) seekPosition(seekPositionState) else currentPosition(currentPositionState).toFloat()
                    // The target is clamped to the duration, so it never passes the end; the
                    // poller's 1 (length not yet known) sets no bound.
                    val end = duration(durationState)
                    setSeekPosition(seekPositionState, (from + 10000.0f).coerceAtMost(if (end > 1L) end.toFloat() else Float.MAX_VALUE))
                    setIsSeeking(isSeekingState, true)
                    return true
                }
                NativeKeyEvent.KEYCODE_DPAD_CENTER,
                NativeKeyEvent.KEYCODE_ENTER -> {
                    // While a target is pending, confirming applies it instead of toggling
                    // playback.
                    if (isSeeking(isSeekingState)) {
                        exoPlayer.seekTo(seekPosition(seekPositionState).toLong())
                        setIsSeeking(isSeekingState, false)
                    } else {
                        if (isPlaying(isPlayingState)) {
                            exoPlayer.pause()
                        } else {
                            exoPlayer.play()
                        }
                    }
                    return true
                }
                else -> {
                    // Unhandled keys are left unconsumed.
                    return false
                }
            }
        } else if (nativeEvent.action == NativeKeyEvent.ACTION_UP && isSeeking(isSeekingState) && (nativeEvent.keyCode == NativeKeyEvent.KEYCODE_DPAD_LEFT || nativeEvent.keyCode == NativeKeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Letting go of left or right commits the pending target, so
            // a confirm key is not required.
            exoPlayer.seekTo(seekPosition(seekPositionState).toLong())
            setIsSeeking(isSeekingState, false)
            return true
        } else {
            return false
        }
    }
}
