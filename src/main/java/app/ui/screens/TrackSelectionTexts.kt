package app.ui.screens

import androidx.compose.runtime.Composable
import com.galbenix.app.TrackInfo

/** Texts of the track menus: the entry that hands the choice back to the player. */
object TrackSelectionTexts {
    /**
     * Created once in the object, so every menu passes the same lambda instance.
     */
    val defaultOption: @Composable () -> Unit = { AutoLabelText() }
}

/** A track's radio: on when the player plays that track and no "Auto" choice stands. */
@Composable
internal fun TrackRadioButton(info: TrackInfo, isAuto: Boolean) {
    // A selected track still shows off while Auto stands.
    TrackSelectionRadio(info.isSelected && !isAuto)
}
