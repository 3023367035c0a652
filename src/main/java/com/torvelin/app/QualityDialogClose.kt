/*
 * Hides the quality dialog by setting the shared flag to false.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState

internal class QualityDialogClose(
    private val showQualityDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showQualityDialog.value = false
    }
}
