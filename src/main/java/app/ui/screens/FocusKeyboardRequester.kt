/*
 * Gives focus to a target and then opens the soft keyboard.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

class FocusKeyboardRequester(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) {
    suspend fun run() {
        // Each step waits 100 ms, and a null keyboard controller skips the keyboard step.
        delay(100)
        focusRequester.requestFocus()
        delay(100)
        keyboardController?.show()
    }
}
