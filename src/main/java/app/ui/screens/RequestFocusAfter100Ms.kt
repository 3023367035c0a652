package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Requests focus after a short delay, ignoring any failure.
 */
internal suspend fun requestFocusAfter100Ms(focusRequester: FocusRequester) {
    // The 100 ms wait gives the requester time to attach. A failed request is dropped.
    delay(100)
    // Only the focus request is guarded, so cancellation during the delay still propagates.
    try { focusRequester.requestFocus() } catch (_: Exception) {}
}
