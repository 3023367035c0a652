/*
 * Ends an editing session when a field loses focus, using its own flag to record that the field
 * had gained focus first.
 */
package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusStateListener(
    private val hasGainedFocusState: MutableState<Boolean>,
    private val isEditingState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override operator fun invoke(focusState: FocusState) {
        when {
            focusState.isFocused -> hasGainedFocusState.value = true
            // A blur counts only after a recorded gain, so an unfocused callback before any focus
            // leaves the editing flag alone.
            hasGainedFocusState.value -> {
                isEditingState.value = false
                hasGainedFocusState.value = false
            }
        }
    }
}
