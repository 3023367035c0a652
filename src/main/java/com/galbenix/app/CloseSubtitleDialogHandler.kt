/*
 * Hides the subtitle dialog when invoked, by writing false into the shared
 * showSubtitleDialogState.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

internal class CloseSubtitleDialogHandler(
    private val showSubtitleDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowSubtitleDialog(showSubtitleDialogState, false)
    }
}
