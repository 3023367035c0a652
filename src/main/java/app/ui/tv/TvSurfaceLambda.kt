/*
 * Restart lambda that, given a Composer as p1 and ignoring p2, calls SelectableButton again with
 * all captured arguments and both flag words.
 */
package app.ui.tv

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restart lambda: calls SelectableButton again with the captured arguments
class TvSurfaceLambda(
    val leading: () -> Unit,
    val modifier: Modifier,
    val trailing: () -> Unit,
    val colors: SelectableColors,
    val shape: SelectableShape,
    val border: SelectableBorder,
    val glow: SelectableGlow,
    val focusBrush: SelectableFocusBrush,
    val interactionSource: MutableInteractionSource,
    val content: Function3<Any?, Any?, Any?, Any?>,
    val defaultsChanged: Int,
    val changed: Int
) : kotlin.jvm.internal.Lambda<Any?>(2), (Any?, Any?) -> Any? {

    @Suppress("UNUSED")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Only the first flags word gets bit 0 set by or 1 and passes through updateChangedFlags;
        // the second, changed, is passed exactly as captured.
        SelectableButton(
            leading,
            modifier,
            trailing,
            colors,
            shape,
            border,
            glow,
            focusBrush,
            interactionSource,
            content,
            p1 as Composer,
            updateChangedFlags(defaultsChanged or 1),
            changed
        )
        return Unit
    }
}
