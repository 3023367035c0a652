/*
 * Maps the screen-level colour names onto the theme's purple and black palette, so several names
 * share one value.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import com.galbenix.app.ui.theme.BlackBackground
import com.galbenix.app.ui.theme.PurpleDark
import com.galbenix.app.ui.theme.PurpleLight
import com.galbenix.app.ui.theme.PurplePrimary

/** The colours the screens name. */
object AppColors {
    /**
     * CardBackground and Surface both resolve to PurpleDark, and Accent and buttonBackground both
     * resolve to PurplePrimary.
     */
    val CardBackground: Color = PurpleDark
    val buttonBackground: Color = PurplePrimary
    val buttonFocusedBackground: Color = PurpleLight
    val Background: Color = BlackBackground
    val Accent: Color = PurplePrimary
    val Surface: Color = PurpleDark
}
