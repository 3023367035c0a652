/*
 * Shows the quality dialog when invoked, by writing true into the shared showQualityDialogState.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

internal class OpenQualityDialogHandler(
    private val showQualityDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowQualityDialog(showQualityDialogState, true)
    }
}
