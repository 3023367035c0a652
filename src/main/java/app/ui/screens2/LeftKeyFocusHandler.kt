/*
 * Key handler that moves focus to a given requester when Left is pressed.
 */
package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Handles the Left D-pad key by moving focus to the given requester.
 */
class LeftKeyFocusHandler(private val requester: FocusRequester?) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down counts, so the matching key-up is not consumed.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            requester?.requestFocus()
            // The event is consumed even when the requester is null, so Left then does nothing.
            true
        } else {
            false
        }
    }
}
