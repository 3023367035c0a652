/*
 * Supplies a back-arrow icon as a composable lambda taking the selection flag, so one shared
 * instance can fill any slot that expects a composable (Boolean) -> Unit.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Back arrow icon; slightly dimmed when not selected.
 */
internal object BackIcon {
    /**
     * When selected the arrow is drawn in pure white at alpha 1.0; otherwise it is white at alpha
     * 0.85.
     */
    val instance: @androidx.compose.runtime.Composable (Boolean) -> Unit = { isSelected: Boolean ->
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Indietro",
            modifier = Modifier.size(28.dp),
            tint = if (isSelected) Color.White else Color.White.copy(alpha = 0.85f)
        )
    }
}
