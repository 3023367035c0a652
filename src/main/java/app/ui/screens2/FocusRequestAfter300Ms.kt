/*
 * Waits 300 milliseconds in the calling coroutine, then requests focus on the given requester.
 */
package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private object FocusRequestAfter300Ms {
    suspend operator fun invoke(requester: FocusRequester) {
        delay(300L)
        requester.requestFocus()
    }
}
