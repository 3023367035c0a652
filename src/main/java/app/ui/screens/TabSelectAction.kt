package app.ui.screens

import androidx.compose.runtime.MutableState

// Shared click action on a MutableState: selects a tab label, toggles a flag or clears it, by mode.
internal class TabSelectAction(state: MutableState<*>, private val mode: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val target = state as MutableState<Any?>

    override fun invoke() {
        when (mode) {
            0 -> target.value = "PANORAMICA"
            1 -> target.value = "ALTRE INFO"
            // Mode 2 assumes the state already holds a Boolean; null or another type throws.
            2 -> target.value = !(target.value as Boolean)
            else -> target.value = false
        }
    }
}
