/*
 * Resets the shared focused row index to zero each time it is invoked.
 */
package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState

class FocusResetAction(
    private val focusedRowIndexState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        focusedRowIndexState.value = 0
    }
}
