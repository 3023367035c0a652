package app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/** Polls the player's position and duration every 200 ms; the position is left alone while seeking. */
class PlaybackPollerJob(
    private val player: ExoPlayer,
    private val seekingState: MutableState<Boolean>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
) {
    /**
     * Loops until the calling coroutine is cancelled; delay is the cancellation point.
     */
    suspend fun run() {
        while (true) {
            val seeking = VodPlayerUi.readVisibleState(seekingState)
            if (!seeking) positionState.longValue = player.currentPosition
            // A zero or negative duration (length not yet known) becomes 1, so the duration is
            // never zero.
            durationState.longValue = if (player.duration > 0) player.duration else 1L
            delay(200)
        }
    }
}
