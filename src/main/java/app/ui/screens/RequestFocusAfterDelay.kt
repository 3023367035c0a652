package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestFocusAfterDelay(focusRequester: FocusRequester) {
    delay(150L)
    // requestFocus throws if the requester is not yet attached.
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
        // Failures to request focus are ignored.
    }
}
