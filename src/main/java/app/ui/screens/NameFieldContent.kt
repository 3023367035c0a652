/*
 * Renders the current name as plain text, or a gray placeholder when the name is empty.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun NameFieldContent(nameState: MutableState<String>) {
    // TopStart alignment with 16dp padding pins the text to the upper-left corner of the field.
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        // An empty value shows the gray placeholder; any other value, even a single space, is
        // shown in white.
        Text(
            text = if (nameState.value.isEmpty()) "Inserisci Nome" else nameState.value,
            color = if (nameState.value.isEmpty()) Color.Gray else Color.White,
            fontSize = 20.sp
        )
    }
}
