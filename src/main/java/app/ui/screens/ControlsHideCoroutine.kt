/*
 * Hides the controls after five seconds, but only if they were visible and playback was on when
 * the call began; neither flag is checked again after the wait.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Controls auto-hide coroutine (5s delay).
 */
internal suspend fun hideControlsAfterDelay(
    controlsVisible: MutableState<Boolean>, isPlaying: MutableState<Boolean>
) {
    if (controlsVisible.value && isPlaying.value) {
        delay(5000)
        VodPlayerUi.setVisibleState(controlsVisible, visible = false)
    }
}
