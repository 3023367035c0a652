/*
 * Draws a season card's label centered in a box that fills the card, in bold 14 sp text whose
 * brightness tracks focus.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.galbenix.app.data.models.TvSeason

@Suppress("UNCHECKED_CAST")
@Composable
internal fun ColumnScope.SeasonCardContent(
    season: com.galbenix.app.data.models.TvSeason,
    isFocused: Boolean
) {
    // Horizontal padding of 24 dp keeps a long season name away from the card's side edges.
    Box(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // A season without a name falls back to its number, so season 2 reads "Stagione 2"; focus
        // raises the text from 80 percent to full white.
        Text(
            text = season.name ?: "Stagione ${season.seasonNumber}",
            color = if (isFocused) Color.White else Color.White.copy(alpha = 0.8f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
