/*
 * Lays out a play icon and a bold caption side by side, centred in the space of the enclosing
 * column.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

/**
 * It is declared on ColumnScope, so callers must place it inside a Column's content.
 */
@Composable
internal fun ColumnScope.PlayLabelCardContent(text: String) {
    Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description, so accessibility services read only the caption
        // text.
        Icon(Icons.Filled.PlayArrow, null, Modifier.size(20.dp))
        // An 8 dp gap separates the 20 dp icon from the 14 sp caption.
        Spacer(Modifier.width(8.dp))
        Text(text, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}
