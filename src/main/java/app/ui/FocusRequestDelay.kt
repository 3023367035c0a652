package app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun FocusRequestDelay(requester: FocusRequester) {
    // Waits 120 ms before asking the requester for focus.
    delay(120L)
    requester.requestFocus()
}
