package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Each call waits again before requesting, so calling it twice asks for focus twice.
 */
class FocusRequestAfter150Ms(
    private val focusRequester: FocusRequester
) {
    /**
     * Suspends for at least 150 ms. Cancelling the caller during the delay skips the focus
     * request.
     */
    suspend operator fun invoke() {
        // Give the target a moment to attach before asking for focus; failures are ignored.
        delay(150)
        try { focusRequester.requestFocus() } catch (_: Exception) {}
    }
}
