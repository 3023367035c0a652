/*
 * Toggles the player from the shared isPlaying flag and records when this happened. The flag is
 * only read here and never changed.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class PlayPauseOnClick(
    private val exoPlayer: ExoPlayer,
    private val isPlaying: MutableState<Boolean>,
    private val lastInteraction: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        if (isPlaying.value) {
            exoPlayer.pause()
        } else {
            exoPlayer.play()
        }
        // Wall-clock milliseconds of this action, stored for other code that reads
        // lastInteraction.
        lastInteraction.longValue = System.currentTimeMillis()
    }
}
