/*
 * Seeks the player forward by a fixed amount and records when this happened.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

internal class SkipForwardOnClick(
    private val exoPlayer: ExoPlayer,
    private val currentPosition: MutableLongState,
    private val lastInteraction: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        // Skip forward 10 seconds
        val newPosition = currentPosition.longValue + 10000
        exoPlayer.seekTo(newPosition)
        lastInteraction.longValue = System.currentTimeMillis()
    }
}
