// Stand-in for androidx.tv tv-material (not served by any registry), written from the project's callers.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The theme is material3's: same colorScheme and typography members. */
typealias MaterialTheme = androidx.compose.material3.MaterialTheme

typealias Typography = androidx.compose.material3.Typography

/** Shared with material3, so material3 Text and Icon pick up the colour a tv Surface provides. */
val LocalContentColor: ProvidableCompositionLocal<Color> = androidx.compose.material3.LocalContentColor

@Composable
fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) =
    androidx.compose.material3.ProvideTextStyle(value, content)
