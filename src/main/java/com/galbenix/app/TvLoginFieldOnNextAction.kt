/*
 * On the keyboard's Next action, ends editing and hides the keyboard before calling onNext, so the
 * caller acts with editing already over.
 */
package com.galbenix.app

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class TvLoginFieldOnNextAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val onNext: () -> Unit,
    private val isEditing: MutableState<Boolean>,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        isEditing.value = false
        keyboardController?.hide()
        onNext()
    }
}
