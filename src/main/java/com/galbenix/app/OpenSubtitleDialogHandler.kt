/*
 * Shows the subtitle dialog when invoked, by writing true into the shared showSubtitleDialogState.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

internal class OpenSubtitleDialogHandler(
    private val showSubtitleDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowSubtitleDialog(showSubtitleDialogState, true)
    }
}
