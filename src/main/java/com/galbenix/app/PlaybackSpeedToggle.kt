package com.galbenix.app

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class PlaybackSpeedToggle(
    private val exoPlayer: ExoPlayer,
    private val playbackSpeedState: MutableFloatState
) : Function0<Unit> {
    override fun invoke() {
        // Steps up by 0.5x and wraps back to 0.5x once 2x is reached
        setPlaybackSpeed(playbackSpeedState, if (!(playbackSpeed(playbackSpeedState) >= 2.0f)) playbackSpeed(playbackSpeedState) + 0.5f else 0.5f)
        // The stored state is updated first, then the player receives that same value. Starting
        // from 1.0 the cycle is 1.5, 2.0, 0.5, 1.0.
        exoPlayer.setPlaybackSpeed(playbackSpeed(playbackSpeedState))
    }
}
