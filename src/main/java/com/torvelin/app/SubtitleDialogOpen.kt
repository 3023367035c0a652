/*
 * Shows the subtitle dialog by setting the shared flag to true.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState

internal class SubtitleDialogOpen(
    private val showSubtitleDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSubtitleDialog.value = true
    }
}
