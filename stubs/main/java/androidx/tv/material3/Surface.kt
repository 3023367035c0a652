// Stand-in for androidx.tv tv-material (not served by any registry), written from the project's callers.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/** A border stroke drawn in its own shape. */
class Border(val border: BorderStroke, val shape: Shape)

class ClickableSurfaceShape internal constructor(internal val shape: Shape, internal val focusedShape: Shape)

class ClickableSurfaceColors internal constructor(
    internal val containerColor: Color,
    internal val contentColor: Color,
    internal val focusedContainerColor: Color,
    internal val focusedContentColor: Color,
    internal val pressedContainerColor: Color,
)

class ClickableSurfaceScale internal constructor(internal val focusedScale: Float)

class ClickableSurfaceBorder internal constructor(internal val border: Border?, internal val focusedBorder: Border?)

object ClickableSurfaceDefaults {
    fun shape(shape: Shape = RoundedCornerShape(12.dp), focusedShape: Shape = shape) =
        ClickableSurfaceShape(shape, focusedShape)

    @ReadOnlyComposable
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
        pressedContainerColor: Color = focusedContainerColor,
    ) = ClickableSurfaceColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor)

    fun scale(focusedScale: Float = 1.1f) = ClickableSurfaceScale(focusedScale)

    fun border(border: Border? = null, focusedBorder: Border? = border) = ClickableSurfaceBorder(border, focusedBorder)
}

/**
 * A focusable, clickable box: focus (and a press, DPAD center or enter) switch it to the focused
 * shape, colours and border, and focus scales it.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    var focused by remember { mutableStateOf(false) }
    val pressed by interactionSource.collectIsPressedAsState()
    val active = focused || pressed
    val currentShape = if (active) shape.focusedShape else shape.shape
    val currentBorder = if (active) border.focusedBorder else border.border
    val containerColor = when {
        pressed -> colors.pressedContainerColor
        focused -> colors.focusedContainerColor
        else -> colors.containerColor
    }
    // Only focus scales the box; tv-material's Surface also takes a pressed scale, a glow, an
    // enabled flag and disabled colours, none of which this stub has.
    val factor = if (focused) scale.focusedScale else 1f
    Box(
        modifier
            .onFocusChanged { focused = it.isFocused }
            .graphicsLayer { scaleX = factor; scaleY = factor }
            .then(if (currentBorder != null) Modifier.border(currentBorder.border, currentBorder.shape) else Modifier)
            .clip(currentShape)
            .background(containerColor)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        propagateMinConstraints = true,
    ) {
        // This stub has no pressed content colour, so a pressed surface uses the focused one;
        // tv-material's ClickableSurfaceColors carries its own pressedContentColor.
        CompositionLocalProvider(LocalContentColor provides if (active) colors.focusedContentColor else colors.contentColor) {
            content()
        }
    }
}
