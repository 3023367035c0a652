/*
 * Handles hardware and remote keys for the search field and shares the editing flag with the other
 * focus helpers. Only key-down events are inspected, and the returned boolean tells the caller
 * whether the event was consumed. Every handled key first hides the keyboard and clears the
 * editing flag. The confirm keys and Down then also move focus down.
 */
package com.galbenix.app.ui.screens

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class KeyPressHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val isEditingState: MutableState<Boolean>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override operator fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val keyEvent: KeyEvent = event.nativeKeyEvent
        // Key-up and other actions return false without being consumed, so each press is handled
        // once.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        
        fun hideKeyboardAndStopEditing() {
            keyboardController?.hide()
            isEditingState.value = false
        }
        
        return when (keyEvent.keyCode) {
            // Back is consumed only while editing, so the first press only closes the keyboard
            // and the next one leaves the screen.
            KeyEvent.KEYCODE_BACK -> {
                // The flag is read before the helper resets it; if it were read afterwards, it
                // would always be false.
                val wasEditing = isEditingState.value
                hideKeyboardAndStopEditing()
                wasEditing
            }
            // Centre, Enter and numpad Enter are treated alike: editing stops, focus moves down
            // and the key is consumed.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                hideKeyboardAndStopEditing()
                focusManager.moveFocus(FocusDirection.Down)
                true
            }
            KeyEvent.KEYCODE_ESCAPE -> {
                hideKeyboardAndStopEditing()
                true
            }
            // Down does exactly what the confirm keys do and is always consumed.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                hideKeyboardAndStopEditing()
                focusManager.moveFocus(FocusDirection.Down)
                true
            }
            else -> false
        }
    }
}
