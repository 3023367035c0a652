/*
 * Shows the quality dialog by setting the shared flag to true.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState

internal class QualityDialogOpen(
    private val showQualityDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showQualityDialog.value = true
    }
}
