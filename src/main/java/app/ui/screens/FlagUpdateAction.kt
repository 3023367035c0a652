/*
 * Runs as a no-argument callback that sets a favorite flag and a nullable watchlist flag held in
 * Compose state, with the integer mode given at construction choosing the update.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

// mode selects which of the state updates this action performs
@Suppress("UNCHECKED_CAST")
private class FlagUpdateAction(
    private val isFavoriteState: MutableState<Boolean>,
    private val isWatchlistState: MutableState<Boolean?>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Modes 0 and 1 set watchlist to true only while favorite is already true; otherwise
            // neither flag changes.
            0 -> if (isFavoriteState.value) isWatchlistState.value = true
            1 -> if (isFavoriteState.value) isWatchlistState.value = true
            2 -> {
                isFavoriteState.value = true
                isWatchlistState.value = true
            }
            else -> {
                isFavoriteState.value = false
                isWatchlistState.value = null
            }
        }
    }
}
