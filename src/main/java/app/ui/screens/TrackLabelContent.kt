package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun TrackLabelContent(label: String) {
    // Always white, whatever the surrounding theme colour.
    Text(text = label, color = Color.White)
}
