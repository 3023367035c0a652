/*
 * Draws a 20 dp white refresh icon centered in a box that fills all the space its column parent
 * offers.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon

internal object RefreshIcon {
    @Composable
    operator fun invoke(it: ColumnScope) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // With a null contentDescription, accessibility services have no label to announce for
            // this icon.
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
    }
}
