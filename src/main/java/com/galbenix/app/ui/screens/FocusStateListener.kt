package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusStateListener(
    private val hasGainedFocusDelegate: MutableState<Boolean>,
    private val isEditingDelegate: MutableState<Boolean>
) : (FocusState) -> Unit {
    /**
     * On gaining focus, only the gained flag is set; editing stays as it is.
     */
    override operator fun invoke(p1: FocusState) {
        when {
            p1.isFocused -> hasGainedFocusDelegate.value = true
            // Only a loss of focus after focus was gained resets state, so the first unfocused
            // callback at setup does not clear editing.
            hasGainedFocusDelegate.value -> {
                isEditingDelegate.value = false
                hasGainedFocusDelegate.value = false
            }
        }
    }
}
