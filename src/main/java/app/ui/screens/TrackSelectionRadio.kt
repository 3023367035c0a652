/*
 * Draws a radio button that only shows whether a track is selected, in gray when it is not.
 */
package app.ui.screens

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun TrackSelectionRadio(selected: Boolean) {
    RadioButton(
            selected = selected,
            onClick = null,
            colors =
                    RadioButtonDefaults.colors(
                            selectedColor = Color(0xFF7F13EC),
                            unselectedColor = Color.Gray
                    )
    )
}
