/*
 * Selects the ALTRE INFO tab by writing the exact label string the tab content compares against.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState

internal class SelectAltreInfoTabAction(
	private val selectedTabDelegate: MutableState<String>,
) : () -> Unit {
	override fun invoke() {
		selectedTabDelegate.value = "ALTRE INFO"
	}
}
