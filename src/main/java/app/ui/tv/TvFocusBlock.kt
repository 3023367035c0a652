package app.ui.tv

import androidx.compose.ui.focus.FocusProperties

// kind 0: graphicsLayer alpha, dimmed to 0.8 when the flag is false
// other kinds: focusProperties canFocus taken from the flag
class TvFocusBlock(
    val focusable: Boolean,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        // p1 must be a GraphicsLayerScope for kind 0 and a FocusProperties otherwise, or the cast
        // throws.
        if (kind == 0) (p1 as androidx.compose.ui.graphics.GraphicsLayerScope).alpha = if (focusable) 1f else 0.8f
        else (p1 as FocusProperties).canFocus = focusable
        return Unit
    }
}
