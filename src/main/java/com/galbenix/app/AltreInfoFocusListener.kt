/*
 * Copies each focus event's isFocused flag into a shared boolean state, replacing the previous
 * value.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AltreInfoFocusListener(
    private val isFocusedAltreInfo: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFocusedAltreInfo.value = focusState.isFocused
    }
}
