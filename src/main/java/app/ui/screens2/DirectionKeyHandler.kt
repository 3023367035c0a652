/*
 * Handles a key event for horizontal focus movement: only key-down is handled, Left goes to
 * leftRequester and Right to rightRequester when that direction is enabled, and the result says
 * whether the event was consumed.
 */
package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DirectionKeyHandler(
    private val leftEnabled: Boolean,
    private val leftRequester: FocusRequester?,
    private val rightEnabled: Boolean,
    private val moveFocusRight: Boolean,
    private val rightRequester: FocusRequester?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and every other event type return false, so those events are never consumed here.
        if (event.type != KeyEventType.KeyDown) return false
        return when {
            leftEnabled && event.key == Key.DirectionLeft -> {
                // A null leftRequester still returns true, so the press is consumed without moving
                // focus.
                leftRequester?.requestFocus()
                true
            }
            // When enabled, Right is always consumed; moveFocusRight only decides whether focus also
            // moves to rightRequester.
            rightEnabled && event.key == Key.DirectionRight -> {
                if (moveFocusRight) {
                    rightRequester?.requestFocus()
                    true
                } else {
                    true
                }
            }
            else -> false
        }
    }
}
