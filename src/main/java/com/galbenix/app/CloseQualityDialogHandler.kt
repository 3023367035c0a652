/*
 * Hides the quality dialog when invoked, by writing false into the shared showQualityDialogState.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

internal class CloseQualityDialogHandler(
    private val showQualityDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowQualityDialog(showQualityDialogState, false)
    }
}
