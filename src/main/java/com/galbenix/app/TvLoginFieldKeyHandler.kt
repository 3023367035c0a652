/*
 * Decides for each key event on a login field whether to consume it, using the shared editing flag
 * and the keyboard controller.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController

class TvLoginFieldKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val isEditing: MutableState<Boolean>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        // Key-up and other actions return false, so each press changes state once and the release
        // still reaches other handlers.
        if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        // Only Back/Escape are consumed: they leave edit mode and hide the keyboard.
        return when (nativeEvent.keyCode) {
            // Center and Enter stay unconsumed, so other handlers still receive them.
            android.view.KeyEvent.KEYCODE_DPAD_CENTER,
            android.view.KeyEvent.KEYCODE_ENTER
                -> false

            android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent.KEYCODE_ESCAPE
                -> {
                isEditing.value = false
                keyboardController?.hide()
                true
            }
            else -> false
        }
    }
}
