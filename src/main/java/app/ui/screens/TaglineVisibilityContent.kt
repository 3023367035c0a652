/*
 * Shows a fixed tagline in bold white 40.sp text, centered with 32.dp padding. The extension on
 * AnimatedVisibilityScope means it is called from inside an AnimatedVisibility content block,
 * which animates it in and out.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The object holds no state, so every call renders identical text.
 */
object TaglineVisibilityContent {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        androidx.tv.material3.Text(
            text = "Tutto il mondo dell'intrattenimento in un click!",
            fontSize = 40.sp,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(32.dp)
        )
    }
}
