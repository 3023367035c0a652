/*
 * Receives each new slider position as a Float. It marks seeking as active, stores the position as
 * the pending target, and refreshes the interaction time. The player is not moved until
 * SeekFinishedHandler applies the target.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class SeekPositionChangeHandler(
    private val isSeekingState: MutableState<Boolean>,
    private val seekPositionState: MutableFloatState,
    private val lastInteractionState: MutableLongState
) : Function1<Float, Unit> {
    override fun invoke(position: Float) {
        setIsSeeking(isSeekingState, true)
        setSeekPosition(seekPositionState, position)
        setLastInteraction(lastInteractionState, System.currentTimeMillis())
    }
}
