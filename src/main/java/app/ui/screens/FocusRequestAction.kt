/*
 * Wraps a focus request as a () -> Unit function object for callback parameters.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction(private val action: Int, private val focusRequester: FocusRequester) :
    () -> Unit {
    /**
     * Call this only after the requester is attached to a composable; otherwise requestFocus
     * throws.
     */
    override fun invoke() {
        // Every action requests focus.
        when (action) {
            0, 1 -> focusRequester.requestFocus()
            3 -> if (focusRequester != null) {
                focusRequester.requestFocus()
            }
            else -> focusRequester.requestFocus()
        }
    }
}
