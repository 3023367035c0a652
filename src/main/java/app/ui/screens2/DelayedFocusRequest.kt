/*
 * Waits 80 milliseconds, then asks the given requester for focus.
 */
package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun delayedFocusRequest(requester: FocusRequester) {
    delay(80L)
    requester.requestFocus()
}
