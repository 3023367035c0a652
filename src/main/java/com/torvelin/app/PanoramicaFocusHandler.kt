/*
 * Copies each focus change into the boolean state it was given, so that state holds the most
 * recent focus flag.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class PanoramicaFocusHandler(
	private val isFocusedPanoramicaDelegate: MutableState<Boolean>,
) : (FocusState) -> Unit {
	override fun invoke(it: FocusState) {
		// The focus event's flag is stored.
		isFocusedPanoramicaDelegate.value = it.isFocused
	}
}
