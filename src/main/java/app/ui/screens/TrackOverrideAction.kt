/*
 * Forces the player to use one specific track, then notifies the caller.
 */
package app.ui.screens

import com.galbenix.app.TrackInfo
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

class TrackOverrideAction(private val selection: TrackInfo, private val player: ExoPlayer, private val trackType: Int, private val onApplied: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Selects the single track at `trackIndex` within the chosen track group.
        val override = TrackSelectionOverride(selection.trackGroup, selection.trackIndex)
        // Existing overrides for this track type are cleared first, so only the new selection
        // stays in force. Overrides for other track types are kept, because the rebuilt parameters
        // start from the current ones.
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .clearOverridesOfType(trackType)
            .addOverride(override)
            .build()
        // Runs only after the new parameters are assigned to the player.
        onApplied()
    }
}
