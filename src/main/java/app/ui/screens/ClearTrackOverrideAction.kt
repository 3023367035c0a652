/*
 * Resets the player's track choice for one track type, then runs a callback.
 */
package app.ui.screens

import androidx.media3.exoplayer.ExoPlayer

internal class ClearTrackOverrideAction(
    private val player: ExoPlayer,
    private val trackType: Int,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Dropping the overrides lets the player pick that type's track on its own again.
        player.trackSelectionParameters =
                player.trackSelectionParameters.buildUpon().clearOverridesOfType(trackType).build()
        onDone()
    }
}
