package app.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.t0_2
import kotlinx.coroutines.delay

suspend fun FocusRequestDelay(requester: FocusRequester) {
    // Waits 120 ms before passing the requester to t0_2.t.
    delay(120L)
    t0_2.t(requester)
}
