/*
 * Focuses a field through its requester, then shows the soft keyboard after a short suspension.
 */
package com.galbenix.app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun requestFocusAndShowKeyboard(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    focusRequester.requestFocus()
    // The 100 ms delay separates the focus request from the show call; if the coroutine is
    // cancelled during it, the keyboard is never shown.
    delay(100L)
    keyboardController?.show()
}
