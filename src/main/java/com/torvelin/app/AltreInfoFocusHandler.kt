/*
 * Copies each focus change into the boolean state it was given, so readers of that state see the
 * latest focus.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AltreInfoFocusHandler(
	private val isFocusedAltreInfoDelegate: MutableState<Boolean>,
) : (FocusState) -> Unit {
	override fun invoke(it: FocusState) {
		// The focus event's flag is stored.
		isFocusedAltreInfoDelegate.value = it.isFocused
	}
}
