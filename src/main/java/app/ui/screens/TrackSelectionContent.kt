/*
 * Fills a dropdown column with a titled list of tracks of one type. The first entry is the default
 * option, followed by one entry per track with a readable label. Clicks go to action objects built
 * from the player, the track type and the onSelect callback.
 */
package app.ui.screens

import com.galbenix.app.TrackInfo
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun ColumnScope.TrackSelectionContent(
    label: String, tracks: List<TrackInfo>, player: ExoPlayer,
    trackType: Int, onSelect: () -> Unit, selected: Boolean
) {
    Text(label,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    HorizontalDivider(color = Color.DarkGray)

    // Entry that clears the track override
    DropdownMenuItem(
        text = TrackSelectionTexts.defaultOption,
        onClick = ClearTrackOverrideAction(player, trackType, onSelect),
        trailingIcon = { TrackSelectionRadio(selected) }
    )

    // Labels are built per track: video shows resolution plus bitrate, text shows language and
    // label, and any other type, audio included, stays "Sconosciuto".
    tracks.forEach { trackInfo ->
        val displayText = run {
            var text = "Sconosciuto"
            when (trackType) {
                C.TRACK_TYPE_VIDEO -> {
                    val w = trackInfo.format.width; val h = trackInfo.format.height; val b = trackInfo.format.bitrate
                    // A width or height of 0 or less leaves the label unknown. With a dot-decimal
                    // default locale, 1920x1080 at 5_000_000 bps gives "1920x1080, 5.00 Mbps", and
                    // at 0 bps just "1920x1080".
                    if (w > 0 && h > 0) {
                        val bS = if (b > 0) "%.2f Mbps".format(b / 1_000_000f) else ""
                        text = if (bS.isNotEmpty()) "${w}x${h}, $bS" else "${w}x${h}"
                    }
                }
                // A track with language "it" and label "Forced" reads "IT (Forced)"; with no
                // language it reads "Sconosciuto".
                C.TRACK_TYPE_TEXT -> text =
                    (trackInfo.format.language?.uppercase() ?: "Sconosciuto") + (trackInfo.format.label?.let { " ($it)" } ?: "")
            }
            text
        }
        DropdownMenuItem(
            text = { TrackLabelContent(displayText) },
            onClick = TrackOverrideAction(trackInfo, player, trackType, onSelect),
            trailingIcon = { TrackRadioButton(trackInfo, selected) }
        )
    }
}
