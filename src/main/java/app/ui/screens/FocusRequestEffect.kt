package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits briefly, then requests focus, ignoring any failure.
private suspend fun FocusRequestEffect(focusRequester: FocusRequester) {
    // requestFocus throws while the requester is not attached yet, hence the wait and the catch.
    delay(150)
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) { }
}
