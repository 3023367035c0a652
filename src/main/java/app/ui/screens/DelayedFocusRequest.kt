/*
 * Waits 100 ms, then asks the given requester for focus, ignoring any exception thrown, for
 * example when the requester is not yet attached to a focusable node.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFocusRequest(private val focusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = requestFocusAfter100Ms(focusRequester)

    private companion object {
        suspend fun requestFocusAfter100Ms(requester: FocusRequester) {
            delay(100)
            try { requester.requestFocus() } catch (_: Exception) {}
        }
    }
}
