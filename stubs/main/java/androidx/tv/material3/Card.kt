// Stand-in for androidx.tv tv-material (not served by any registry), written from the project's callers.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * tv-material's CardDefaults build card types with pressed shape, scale and border; these build
 * clickable-surface classes, so a card here has none of those pressed variants.
 */
object CardDefaults {
    private val ContainerShape = RoundedCornerShape(8.dp)

    fun shape(shape: Shape = ContainerShape) = ClickableSurfaceShape(shape, shape)

    @ReadOnlyComposable
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = containerColor,
    ) = ClickableSurfaceColors(containerColor, contentColor, focusedContainerColor, contentColor, focusedContainerColor)

    fun scale(focusedScale: Float = 1.1f) = ClickableSurfaceScale(focusedScale)

    @ReadOnlyComposable
    @Composable
    fun border(
        border: Border? = null,
        focusedBorder: Border? = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.outline), ContainerShape),
    ) = ClickableSurfaceBorder(border, focusedBorder)
}

/** A tv Surface with card defaults whose content is a column. */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape = CardDefaults.shape(),
    colors: ClickableSurfaceColors = CardDefaults.colors(),
    scale: ClickableSurfaceScale = CardDefaults.scale(),
    border: ClickableSurfaceBorder = CardDefaults.border(),
    content: @Composable ColumnScope.() -> Unit,
) = Surface(onClick, modifier, shape, colors, scale, border) { Column(content = content) }
