/*
 * Draws the inside of a key as either a centered text label or an icon, both in the same color.
 * The label, color, icon and icon description are fixed when the class is built. Calling invoke
 * from a BoxScope draws them inside a full-size Box that centers its content.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

internal class KeyButtonContent(
    private val label: String?,
    private val color: Color,
    private val icon: ImageVector?,
    private val iconDescription: String?
) {
    @Composable
    operator fun invoke(it: BoxScope) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // A text label wins over the icon; with neither the key stays empty.
            if (label != null) {
                // The label is shown uppercased, so "ok" renders as "OK", at 14 sp and medium
                // weight.
                Text(label.uppercase(), color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            } else if (icon != null) {
                // The icon is drawn at 18 dp and tinted with the label color. A null
                // iconDescription leaves it without a content description.
                Icon(icon, iconDescription, modifier = Modifier.size(18.dp), tint = color)
            }
        }
    }
}
