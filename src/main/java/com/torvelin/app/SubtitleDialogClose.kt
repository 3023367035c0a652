/*
 * Hides the subtitle dialog by setting the shared flag to false.
 */
package com.torvelin.app

import androidx.compose.runtime.MutableState

internal class SubtitleDialogClose(
    private val showSubtitleDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSubtitleDialog.value = false
    }
}
