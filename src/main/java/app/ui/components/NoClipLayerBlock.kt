package app.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Turns off layer clipping so content may draw outside its bounds.
 */
val NoClipLayerBlock: (GraphicsLayerScope.() -> Unit) = { clip = false }

/** Same clip = false as above, as a second instance. */
val NoClipLayerBlockAlt: (GraphicsLayerScope.() -> Unit) = { clip = false }
