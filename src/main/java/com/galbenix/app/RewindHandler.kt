/*
 * A no-argument callback that seeks the player ten seconds back from the position held in
 * currentPositionState, then records the time of the interaction.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

internal class RewindHandler(
    private val exoPlayer: ExoPlayer,
    private val currentPositionState: MutableLongState,
    private val lastInteractionState: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        // The offset is subtracted from the state value, so 65000 ms becomes 55000 ms.
        exoPlayer.seekTo(currentPosition(currentPositionState) - 10000)
        setLastInteraction(lastInteractionState, System.currentTimeMillis())
    }
}
