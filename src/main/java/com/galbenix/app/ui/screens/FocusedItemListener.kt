package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusedItemListener(
    private val isFocusedDelegate: MutableState<Boolean>
) : (FocusState) -> Unit {
    override operator fun invoke(p1: FocusState) {
        // Mirrors the card's focus state into the remembered flag on every focus change.
        isFocusedDelegate.value = p1.isFocused
    }
}
