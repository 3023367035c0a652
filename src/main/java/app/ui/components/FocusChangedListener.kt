/*
 * Builds a focus callback that copies focus into shared state and notifies when focus is gained.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private fun FocusChangedListener(
    onSearchFocused: () -> Unit,
    isFocused: MutableState<Boolean>
): (FocusState) -> Unit =
    onFocusChanged@{ focusState ->
        isFocused.value = focusState.isFocused
        // Losing focus only clears the state.
        if (focusState.isFocused) {
            onSearchFocused()
        }
    }
