/*
 * Supplies the replay-10 icon for the seek-back button as a composable lambda taking the selection
 * flag.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Replay-10 icon used by the seek back button.
 */
internal object Replay10Icon {
    /**
     * Follows the same tint rule as the back icon, full white when selected and 0.85 alpha
     * otherwise, but is drawn at 30dp.
     */
    val instance: @androidx.compose.runtime.Composable (Boolean) -> Unit = { isSelected: Boolean ->
        Icon(
            imageVector = Icons.Default.Replay10,
            contentDescription = "-10s",
            modifier = Modifier.size(30.dp),
            tint = if (isSelected) Color.White else Color.White.copy(alpha = 0.85f)
        )
    }
}
