package app.ui.theme

import androidx.compose.ui.graphics.Color
import com.galbenix.app.ui.theme.PurpleDark

/** The colours the screens name. */
object AppColors {
    val CardBackground: Color = PurpleDark
}
