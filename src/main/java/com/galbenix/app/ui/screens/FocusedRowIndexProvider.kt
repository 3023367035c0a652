/*
 * Returns the focused row index held in the shared state at call time.
 */
package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState

class FocusedRowIndexProvider(
    private val focusedRowIndexState: MutableState<Int>
) : () -> Int {
    override fun invoke(): Int = focusedRowIndexState.value
}
