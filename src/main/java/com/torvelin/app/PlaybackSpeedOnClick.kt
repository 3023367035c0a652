/*
 * Steps the playback speed on each call and applies it to the player. The shared playbackSpeed
 * state is updated too, so the speed icon can reflect it.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableFloatState
import androidx.media3.exoplayer.ExoPlayer

internal class PlaybackSpeedOnClick(
    private val exoPlayer: ExoPlayer,
    private val playbackSpeed: MutableFloatState
) : Function0<Unit> {
    override fun invoke() {
        // Cycle through speeds: 0.5x -> 1.0x -> 1.5x -> 2.0x -> 0.5x
        val newSpeed = if (playbackSpeed.floatValue >= 2f) 0.5f else playbackSpeed.floatValue + 0.5f
        playbackSpeed.floatValue = newSpeed
        exoPlayer.setPlaybackSpeed(playbackSpeed.floatValue)
    }
}
