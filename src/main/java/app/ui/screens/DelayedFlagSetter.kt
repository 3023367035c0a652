/*
 * Suspends for 300 ms, then sets the shared flag to true.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedFlagSetter(
    private val flagState: MutableState<Boolean>,
) {
    suspend fun setAfterDelay() {
        delay(300)
        flagState.value = true
    }
}
