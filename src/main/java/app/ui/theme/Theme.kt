/*
 * Wraps composable content in a Material 3 theme that always uses one fixed dark color scheme
 * built from the app's color constants. No light scheme or system setting is consulted.
 */
package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import com.galbenix.app.ui.theme.BlackBackground
import com.galbenix.app.ui.theme.PurpleDark
import com.galbenix.app.ui.theme.PurpleLight
import com.galbenix.app.ui.theme.PurplePrimary
import com.galbenix.app.ui.theme.WhiteText

/**
 * Every on-color is WhiteText. Roles not set here keep darkColorScheme defaults.
 */
private val DarkColorPalette = darkColorScheme(
    primary = PurplePrimary,
    onPrimary = WhiteText,
    secondary = PurpleLight,
    onSecondary = WhiteText,
    background = BlackBackground,
    onBackground = WhiteText,
    surface = PurpleDark,
    onSurface = WhiteText
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Only the color scheme is overridden; typography and shapes keep MaterialTheme defaults.
    MaterialTheme(
        colorScheme = DarkColorPalette,
        content = content
    )
}
