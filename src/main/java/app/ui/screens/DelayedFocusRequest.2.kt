package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun DelayedFocusRequest(requester: FocusRequester) {
    // The 100 ms delay gives the target time to attach; a failed request is ignored.
    delay(100)
    try { requester.requestFocus() } catch (_: Exception) {}
}
