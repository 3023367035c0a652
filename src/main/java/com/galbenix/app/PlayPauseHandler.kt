/*
 * A no-argument callback that toggles the player between playing and paused, then stamps
 * lastInteractionState with the current time.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class PlayPauseHandler(
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>,
    private val lastInteractionState: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        // The branch is picked from isPlayingState, not from the player, so the toggle follows the
        // last value stored there.
        if (isPlaying(isPlayingState)) {
            exoPlayer.pause()
        } else {
            exoPlayer.play()
        }
        // The timestamp is written after either branch.
        setLastInteraction(lastInteractionState, System.currentTimeMillis())
    }
}
