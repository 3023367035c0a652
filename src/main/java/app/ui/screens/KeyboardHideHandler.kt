/*
 * Clears a shared Boolean state and hides the software keyboard, in response to either a key event
 * or a keyboard action; mode picks which input invoke expects. Mode 0 returns a Boolean telling
 * whether the key was consumed, and any other mode returns Unit.
 */
package app.ui.screens

import android.view.KeyEvent
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardHideHandler(
    private val controller: SoftwareKeyboardController?,
    private val state: MutableState<Boolean>,
    private val mode: Int,
) : Function1<Any, Any> {
    override fun invoke(input: Any) =
        when (mode) {
            0 -> {
                val event = input as androidx.compose.ui.input.key.KeyEvent
                val nativeEvent = event.nativeKeyEvent
                var handled = false
                // Only a key-down of Back or Escape clears the state, hides the keyboard and
                // reports the event consumed. Centre and Enter pass the outer test but still
                // return false, so they continue to other handlers.
                if (nativeEvent.action == KeyEvent.ACTION_DOWN) {
                    if (nativeEvent.keyCode == KeyEvent.KEYCODE_BACK ||
                        nativeEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        nativeEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
                        nativeEvent.keyCode == KeyEvent.KEYCODE_ESCAPE
                    ) {
                        if (nativeEvent.keyCode == KeyEvent.KEYCODE_BACK || nativeEvent.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                            state.value = false
                            controller?.hide()
                            handled = true
                        }
                    }
                }
                handled
            }
            else -> {
                input as KeyboardActionScope
                state.value = false
                controller?.hide()
                Unit
            }
        }
}
