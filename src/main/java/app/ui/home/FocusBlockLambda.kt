/*
 * Acts as a focus-properties block that cancels downward and leftward focus moves when the
 * matching constructor value is non-null; the values are only null-checked, never invoked or used
 * as targets.
 */
package app.ui.home

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

private class FocusBlockLambda(
    private val blockDown: (() -> Unit)?,
    private val blockLeft: FocusRequester?,
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        if (blockDown != null) {
            focusProperties.down = FocusRequester.Cancel
        }
        if (blockLeft != null) {
            focusProperties.left = FocusRequester.Cancel
        }
    }
}
