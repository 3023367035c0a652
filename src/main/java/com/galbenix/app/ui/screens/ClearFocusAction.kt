/*
 * Ends text editing from a keyboard action. It hides the soft keyboard when a controller exists,
 * clears the shared editing flag, then moves focus down.
 */
package com.galbenix.app.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ClearFocusAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val isEditingState: MutableState<Boolean>
) : (KeyboardActionScope) -> Unit {
    override operator fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
        isEditingState.value = false
        // Focus moves only after the flag is cleared, so the field that fired the action no longer
        // holds focus.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
