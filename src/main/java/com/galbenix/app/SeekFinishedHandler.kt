/*
 * Ends a drag seek. It clears the seeking flag, moves the player to the stored target, and then
 * stamps the interaction time. SeekPositionChangeHandler sets the flag and the target that this
 * step consumes.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class SeekFinishedHandler(
    private val exoPlayer: ExoPlayer,
    private val isSeekingState: MutableState<Boolean>,
    private val seekPositionState: MutableFloatState,
    private val lastInteractionState: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        // The flag is lowered before the seek is issued.
        setIsSeeking(isSeekingState, false)
        // The float target is truncated to whole milliseconds, so 12345.9 becomes 12345.
        exoPlayer.seekTo(seekPosition(seekPositionState).toLong())
        setLastInteraction(lastInteractionState, System.currentTimeMillis())
    }
}
