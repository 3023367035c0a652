/*
 * Draws the keyboard cell of a TV grid and wires its focus handling. Focus changes go to a
 * FocusedIntSetter remembered per index. The first-key requester is attached only to the cell
 * whose index equals focusedIndex. Right D-pad presses go through DpadRightKeyHandler.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

@Composable
private fun LazyGridItemScope.TvKeyboardKeyItem(
    index: Int,
    firstKeyFocusRequester: FocusRequester,
    rowsFocusRequester: FocusRequester?,
    hasRowsFocusRequester: Boolean,
    onSelect: () -> Unit,
    focusedIndex: MutableIntState
) {
    GridCellContent(
        icon = Icons.Default.Keyboard,
        label = "Tastiera",
        onClick = onSelect,
        modifier = Modifier
            .onFocusChanged(remember(index) { FocusedIntSetter(index, focusedIndex, 3) })
            .then(
                if (index == focusedIndex.intValue) Modifier.focusRequester(firstKeyFocusRequester)
                else Modifier
            )
            .onPreviewKeyEvent(remember(hasRowsFocusRequester, rowsFocusRequester) { DpadRightKeyHandler(hasRowsFocusRequester, rowsFocusRequester) })
    )
}
