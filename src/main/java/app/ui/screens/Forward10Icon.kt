/*
 * Draws a fixed 30 dp forward-ten icon labelled "+10s" for accessibility. The caller's active flag
 * picks full white, or white at 85% alpha when not active.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object Forward10Icon {
    @Composable
    operator fun invoke(active: Boolean) {
        // Size and label never change; only the tint depends on active.
        Icon(
            Icons.Filled.Forward10,
            contentDescription = "+10s",
            modifier = Modifier.size(30.dp),
            tint = if (active) Color.White else Color.White.copy(alpha = 0.85f),
        )
    }
}
