/*
 * Draws the space-bar cell of a key grid with the same focus wiring as the backspace key, plus a
 * preview handler that sends Left presses to a second requester.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SpaceBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

/**
 * Renders the space key and delegates focus/selection.
 */
class SpaceKeyItem(
    private val index: Int,
    private val requester: FocusRequester,
    private val nextRequester: FocusRequester,
    private val onKey: () -> Unit,
    private val selectedIndexState: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val spaceBar = Icons.Default.SpaceBar
        val modifier = Modifier
        // Remembered per index; the trailing 1 differs from the 2 that the backspace key passes.
        val onFocus = remember(index) { FocusedIntSetter(index, selectedIndexState, 1) }
        // Only the cell whose index equals the selected index holds the requester, so requesting
        // it lands on the selected key.
        val focusModifier = modifier.onFocusChanged(onFocus)
            .then(if (index == selectedIndexState.intValue) Modifier.focusRequester(requester) else Modifier)
        // Preview handling runs before the default Left focus move, so Left jumps to nextRequester
        // instead of the neighbouring cell.
        val onPreview = remember(nextRequester) { LeftKeyFocusHandler(nextRequester) }
        val keyModifier = focusModifier.onPreviewKeyEvent(onPreview)
        GridCellContent(null, spaceBar, "Spazio", onKey, keyModifier)
    }
}
