/*
 * Waits 50 ms, then requests focus, ignoring any exception the request throws.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class FocusRequestAfter50Ms(private val focusRequester: FocusRequester) {
    suspend fun request() { delay(50); try { focusRequester.requestFocus() } catch (_: Exception) {} }
}
