package com.galbenix.app

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

class TvLoginFieldFocusEffect(
    private val innerFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) {
    // Short pauses before focusing the inner field and before showing the keyboard.
    suspend operator fun invoke() {
        // Focus is requested after a pause and the keyboard shown after another, each step waiting
        // about 100 ms.
        delay(100)
        innerFocusRequester.requestFocus()
        delay(100)
        keyboardController?.show()
    }
}
