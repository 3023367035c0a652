// Stand-in for androidx.tv tv-material (not served by any registry), written from the project's callers.
package androidx.tv.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ButtonDefaults {
    @ReadOnlyComposable
    @Composable
    fun colors(containerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)) = ClickableSurfaceColors(
        containerColor = containerColor,
        contentColor = MaterialTheme.colorScheme.surface,
        focusedContainerColor = MaterialTheme.colorScheme.onSurface,
        focusedContentColor = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor = MaterialTheme.colorScheme.onSurface,
    )
}

/** A pill-shaped tv Surface whose content is a centred row in the label text style. */
@Composable
fun Button(
    onClick: () -> Unit,
    colors: ClickableSurfaceColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) = Surface(onClick, shape = ClickableSurfaceDefaults.shape(CircleShape), colors = colors) {
    ProvideTextStyle(MaterialTheme.typography.labelLarge) {
        // tv-material's Button takes modifier, enabled, shape and contentPadding parameters; this
        // stub takes none of them and fixes the padding here.
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
