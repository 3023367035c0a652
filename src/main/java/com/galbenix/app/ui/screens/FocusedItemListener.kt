/*
 * Copies each focus change into a boolean state, which is true exactly while the observed item
 * reports isFocused.
 */
package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusedItemListener(
    private val isFocusedState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override operator fun invoke(focusState: FocusState) {
        isFocusedState.value = focusState.isFocused
    }
}
