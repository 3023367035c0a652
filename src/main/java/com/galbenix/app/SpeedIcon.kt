/*
 * Draws the speed control icon. Its tint depends on the shared playback speed, so the icon stands
 * out whenever the speed differs from normal.
 */
package com.galbenix.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SpeedIcon(
    private val playbackSpeedState: MutableFloatState
) {
    @Composable
    operator fun invoke() {
        val icon = Icons.Outlined.Speed
        // Only an exact 1.0 keeps white; 0.5, 1.5 or 2.0 all switch the icon to the accent color.
        val tint = if (playbackSpeed(playbackSpeedState) != 1.0f) Color(0xFF7F13EC) else Color.White
        // The size is fixed at 28 dp, smaller than the play/pause icon.
        Icon(
            imageVector = icon,
            contentDescription = "Speed",
            modifier = Modifier.size(28.dp),
            tint = tint
        )
    }
}
