/*
 * Shows a 40 dp white icon that switches between pause and play with a shared playing flag.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun PlayPauseIcon(isPlaying : MutableState<Boolean>) {
    // Reading isPlaying.value here recomposes the icon when the flag changes, and the pause icon
    // shows while playing.
    Icon(if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = "Play/Pause", modifier = Modifier.size(40.dp), tint = Color.White)
}
