package com.galbenix.app.ui.screens

import android.view.KeyEvent

import androidx.compose.ui.platform.u1_2
import androidx.compose.ui.platform.u2_2

import j0.h1_2

import j1.b_2

import kotlin.jvm.internal.l_2

import z0.e_2
import z0.g_2

/**
 * Key handler for the search field: every handled key hides the keyboard and ends editing;
 * unhandled keys return false so normal processing goes on.
 */
internal class KeyPressHandler(
    private val keyboardController: u2_2?,
    private val focusManager: e_2,
    private val isEditingDelegate: h1_2<Boolean>
) : l_2(1), (b_2) -> Boolean {
    override operator fun invoke(p1: b_2): Boolean {
        val keyEvent: KeyEvent = p1.a
        // Only key-down events are handled, so each press acts once and the matching key-up falls
        // through unconsumed.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        
        fun hideKeyboardAndStopEditing() {
            (keyboardController as u1_2?)?.a()
            setIsEditing(isEditingDelegate, false)
        }
        
        return when (keyEvent.keyCode) {
            // Back is consumed here, so the first press only closes the keyboard instead of
            // leaving the screen.
            KeyEvent.KEYCODE_BACK -> {
                hideKeyboardAndStopEditing()
                true
            }
            // Confirm keys end editing and push focus down toward the results.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                hideKeyboardAndStopEditing()
                (focusManager as g_2).b(6) // FocusDirection.Down
                true
            }
            KeyEvent.KEYCODE_ESCAPE -> {
                hideKeyboardAndStopEditing()
                true
            }
            // D-pad down leaves the field the same way as confirm, so the user never stays trapped
            // in editing mode.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                hideKeyboardAndStopEditing()
                (focusManager as g_2).b(6) // FocusDirection.Down
                true
            }
            else -> false
        }
    }
}
