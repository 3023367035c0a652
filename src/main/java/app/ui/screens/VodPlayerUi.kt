package app.ui.screens

import androidx.compose.runtime.MutableState

/** Reads and sets the player screen's on/off states (controls shown, seeking). */
object VodPlayerUi {
    fun readVisibleState(state: MutableState<Boolean>): Boolean = state.value

    /**
     * Writing value recomposes every composable that read this state.
     */
    fun setVisibleState(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }
}
