/*
 * Shows the fixed word "Auto" in white as a label.
 */
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun AutoLabelText() {
    Text("Auto", color = Color.White)
}
