/*
 * Turns a right-arrow press into a focus request on the given requester and reports the event as
 * handled.
 */
package app.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class RightKeyFocusHandler(
    val focusRequester: androidx.compose.ui.focus.FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down counts, so the matching key-up returns false and passes on, and one press
        // asks for focus once.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
            focusRequester.requestFocus()
            return true
        }
        // Every other key or event type is left for other handlers.
        return false
    }
}
