/*
 * Draws the inside of a play-next button: the given label in bold white, an 8 dp gap, then a white
 * skip-next icon, all vertically centered in one row.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("UNCHECKED_CAST")
@Composable
internal fun RowScope.PlayNextButtonContent(label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.White, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        // A null content description marks the icon as decorative for accessibility services,
        // leaving the label to carry the meaning.
        Icon(Icons.Default.SkipNext, null, tint = Color.White)
    }
}
