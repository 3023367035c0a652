/*
 * Shows the flag for 3 s (mode 1) or 3.5 s (mode 2), hides it, waits 1 s, then calls onFinished;
 * any other mode returns at once without touching anything.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun skipFlashJob(
    mode: Int,
    onFinished: () -> Unit,
    visible: MutableState<Boolean>,
) {
    when (mode) {
        1 -> {
            visible.value = true
            delay(3_000L)
        }
        2 -> {
            visible.value = true
            delay(3_500L)
        }
        else -> return
    }
    visible.value = false
    delay(1_000L)
    onFinished()
}
