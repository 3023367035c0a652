/*
 * Focus-change callback that writes its fixed focusedIndex into the shared int state whenever the
 * element gains focus; losing focus leaves the state unchanged.
 */
package app.ui.screens2

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

class FocusedIntSetter(
    private val focusedIndex: Int,
    private val indexState: MutableIntState,
    private val branch: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) {
            indexState.intValue = focusedIndex
        }
    }
}
