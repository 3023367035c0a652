/*
 * Shows a 26 dp volume icon whose glyph follows the shared muted state. It is tinted white when
 * active and light grey otherwise.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class VolumeToggleIcon(private val muted: MutableState<Boolean>) {
    @Composable
    operator fun invoke(active: Boolean) {
        // Reading muted.value during composition means any change to that state recomposes this
        // icon with the other glyph.
        Icon(
            imageVector = if (muted.value) Icons.Filled.VolumeOff else Icons.Filled.VolumeUp,
            contentDescription = "Volume",
            modifier = Modifier.size(26.dp),
            tint = if (active) Color.White else Color.LightGray,
        )
    }
}
