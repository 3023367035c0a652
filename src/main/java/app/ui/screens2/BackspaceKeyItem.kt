/*
 * Draws the backspace cell of a key grid, passing its icon, label and key action to
 * GridCellContent, and ties its focus to a selected index shared with the other keys.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

/**
 * Renders the backspace key and delegates focus/selection.
 */
class BackspaceKeyItem(
    private val index: Int,
    private val requester: FocusRequester,
    private val onKey: () -> Unit,
    private val selectedIndexState: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val backspace = Icons.AutoMirrored.Filled.Backspace
        val modifier = Modifier
        // Keyed on index, so the callback is rebuilt only when this cell's index changes.
        val onFocus = remember(index) { FocusedIntSetter(index, selectedIndexState, 2) }
        // Only the cell whose index equals the selected index holds the requester, so requesting
        // it focuses the selected key.
        val focusModifier = modifier.onFocusChanged(onFocus)
            .then(if (index == selectedIndexState.intValue) Modifier.focusRequester(requester) else Modifier)
        GridCellContent(null, backspace, "Cancella", onKey, focusModifier)
    }
}
