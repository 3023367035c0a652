/*
 * Turns a left-arrow press into a callback. On key-down of DirectionLeft it runs onLeft and
 * reports the event as consumed. Every other event, including the matching key-up, is returned
 * unconsumed.
 */
package app.ui.screens2

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class LeftKeyHandler(
    private val onLeft: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        return if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) { onLeft(); true } else false
    }
}
