/*
 * Wraps TrackSelectionContent in a Material 3 dropdown that is shown while expanded is true,
 * between 250 and 350 dp wide and at most 400 dp tall. The constructor values are passed straight
 * through on each composition. selectedIndex is passed as trackType and showSubtitles as selected,
 * and onDismiss serves both for dismissal requests and as onSelect.
 */
package app.ui.screens

import com.galbenix.app.TrackInfo
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

class TrackSelectionMenuContent(
    private val expanded: Boolean,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val tracks: List<TrackInfo>,
    private val player: ExoPlayer,
    private val selectedIndex: Int,
    private val showSubtitles: Boolean,
) {
    @Composable
    operator fun invoke() {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .widthIn(min = 250.dp, max = 350.dp)
                .heightIn(max = 400.dp)
        ) {
            TrackSelectionContent(
                label = title,
                tracks = tracks,
                player = player,
                trackType = selectedIndex,
                onSelect = onDismiss,
                selected = showSubtitles
            )
        }
    }
}
