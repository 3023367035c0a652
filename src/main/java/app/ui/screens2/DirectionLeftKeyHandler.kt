package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Consumes Left on items whose index is a multiple of 5 and moves focus to the given requester.
internal class DirectionLeftKeyHandler(
    private val index: Int,
    private val focusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only key-down is matched, so the key-up is not consumed. Indexes 0, 5, 10 and so on
        // match.
        val consumed = keyEvent.type == KeyEventType.KeyDown &&
            keyEvent.key == Key.DirectionLeft &&
            index % 5 == 0
        // Other events return false so later handlers still see them.
        if (consumed) focusRequester.requestFocus()
        return consumed
    }

}
