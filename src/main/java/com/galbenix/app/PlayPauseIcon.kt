/*
 * Draws the play/pause control icon from the shared isPlayingState. The same state is what
 * PlayPauseHandler reads to choose between pause and play, so the icon and the handler decide from
 * one value.
 */
package com.galbenix.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlayPauseIcon(
    private val isPlayingState: MutableState<Boolean>
) {
    /**
     * Because of this annotation, the invoke operator can only be called from composable code.
     */
    @Composable
    operator fun invoke() {
        // A true state gives the Pause icon; false gives PlayArrow.
        val icon = if (isPlaying(isPlayingState)) Icons.Default.Pause else Icons.Default.PlayArrow
        // The icon is always a 48 dp glyph tinted white.
        Icon(
            imageVector = icon,
            contentDescription = "P/P",
            modifier = Modifier.size(48.dp),
            tint = Color.White
        )
    }
}
