/*
 * Waits 150 ms, then asks the requester for focus; any exception from that request is swallowed so
 * the calling coroutine continues.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusRequestDelay(
    private val requester: FocusRequester,
) {
    suspend fun CoroutineScope.invoke() {
        delay(150)
        try {
            requester.requestFocus()
        } catch (_: Exception) {}
    }
}
