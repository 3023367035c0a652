/*
 * Draws a league shortcut as a single row: the logo from shortcut.logoRes, scaled to fit a 22 dp
 * height, then a 10 dp gap, then shortcut.title in white 15 sp semibold text, all centred
 * vertically inside 14 by 10 dp padding.
 */
package app.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun LeagueShortcutContent(shortcut: LeagueShortcut) {
    // No width or fill modifier is set, so the row is only as wide as the logo, gap and title.
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description keeps the logo out of accessibility announcements, because
        // the title text next to it already names the shortcut.
        Image(
            painter = painterResource(id = shortcut.logoRes),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.height(22.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = shortcut.title,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
