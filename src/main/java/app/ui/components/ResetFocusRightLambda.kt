/*
 * Forbids moving focus to the right, the same assignment as CancelFocusRightLambda.
 */
package app.ui.components

import androidx.compose.ui.focus.FocusProperties

class ResetFocusRightLambda : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.right = androidx.compose.ui.focus.FocusRequester.Cancel
    }
}
