/*
 * Draws a centred, bold, white welcome text inside an animated-visibility scope and shows it in
 * the welcome overlay only for phase 1.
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
import androidx.tv.material3.Text

private val welcomeText = "Benvenuto in TorveLin!"

@Composable
fun AnimatedVisibilityScope.WelcomeTextContent() {
    Text(
        text = welcomeText,
        modifier = Modifier.padding(32.dp),
        color = Color.White,
        fontSize = 40.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/** The welcome overlay's content for a phase: the first phase greets the user. */
@Composable
fun AnimatedVisibilityScope.WelcomeOverlayPhaseContent(phase: Int) {
    // Any other phase, including 0, emits nothing, so the overlay is empty for those phases.
    if (phase == 1) WelcomeTextContent()
}
