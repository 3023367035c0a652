package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import com.galbenix.app.data.models.TmdbItem

// Shared callback that writes focus, text or item values into a MutableState; the mode picks the kind.
internal class FocusStateSetter(state: MutableState<*>, private val mode: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val target = state as MutableState<Any?>

    override fun invoke(arg: Any?) {
        when (mode) {
            // Must stay above the range branch: modes 5, 6 and 10 fall inside 0..17 but receive
            // strings, not focus states.
            5, 6, 10 -> target.value = arg as String
            // Mode 19 reads the state instead of writing it, copying the stored Boolean into
            // canFocus.
            19 -> (arg as FocusProperties).canFocus = target.value as Boolean
            in 0..17, 20 -> onFocusChanged(arg as FocusState)
            else -> target.value = arg as TmdbItem
        }
    }

    private fun onFocusChanged(focusState: FocusState) {
        when (mode) {
            0, 1, 2, 3, 4, 7, 8, 9, 11, 12, 13, 14, 16 -> target.value = focusState.isFocused
            15 -> target.value = focusState.hasFocus
            17 -> target.value = focusState.isFocused || focusState.hasFocus
            // Only clears the flag when focus is lost.
            else -> if (!focusState.isFocused) target.value = false
        }
    }
}
