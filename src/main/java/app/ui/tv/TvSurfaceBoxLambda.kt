/*
 * Restart lambda for a composable: invoked with a Composer as p1, with p2 unused, it calls
 * TvSurface again with every captured argument and flag word.
 */
package app.ui.tv

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restart lambda: calls TvSurface again with the captured arguments
class TvSurfaceBoxLambda(
    val leading: () -> Unit,
    val modifier: Modifier,
    val trailing: () -> Unit,
    val enabled: Boolean,
    val tonalElevation: Float,
    val shape: TvSurfaceShape,
    val scale: TvSurfaceScale,
    val border: TvSurfaceBorder,
    val colors: TvSurfaceColors,
    val elevation: TvSurfaceElevation,
    val interactionSource: MutableInteractionSource,
    val content: Function3<Any?, Any?, Any?, Any?>,
    val defaultsChanged: Int,
    val changed: Int,
    val changed1: Int
) : kotlin.jvm.internal.Lambda<Any?>(2), (Any?, Any?) -> Any? {

    @Suppress("UNUSED")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // The first flags word gets bit 0 set by or 1 and passes through updateChangedFlags. The
        // second passes only through updateChangedFlags, and changed1 is passed exactly as
        // captured.
        TvSurface(
            leading, modifier, trailing, enabled, tonalElevation, shape, scale,
            border, colors, elevation, interactionSource, content,
            p1 as Composer,
            updateChangedFlags(defaultsChanged or 1),
            updateChangedFlags(changed),
            changed1
        )
        return Unit
    }
}
