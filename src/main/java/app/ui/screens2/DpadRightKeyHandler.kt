/*
 * Filters key events for a focusable item so that a right D-pad press never leaves a row sideways.
 * Only the last item on the row hands focus on, and it hands it to the rows area.
 */
package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DpadRightKeyHandler(
    private val isLastOnRow: Boolean,
    private val rowsFocusRequester: FocusRequester?
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events and every other key return false, so they still reach the default
        // handlers.
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.DirectionRight) return false
        // The press is consumed without moving focus, so the default focus search to the right
        // never runs.
        if (!isLastOnRow) return true
        // When no requester is given, the press is still consumed and focus stays where it is.
        rowsFocusRequester?.requestFocus()
        return true
    }
}
