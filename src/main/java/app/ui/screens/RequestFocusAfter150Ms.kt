package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus on an item after a short delay.
suspend fun requestFocusAfter150Ms(requester: FocusRequester) {
    // Cancellation during this delay still propagates, because only requestFocus is guarded.
    delay(150)
    // A failed focus request is swallowed, so the call never throws to its caller.
    try {
        requester.requestFocus()
    } catch (_: Exception) {
    }
}
