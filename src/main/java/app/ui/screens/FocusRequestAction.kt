package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.t0_2

class FocusRequestAction(private val action: Int, private val focusRequester: FocusRequester) :
    () -> Unit {
    override fun invoke() {
        // Actions 0 and 1 request focus directly; every other value goes through t0_2.t.
        when (action) {
            0, 1 -> focusRequester.requestFocus()
            3 -> if (focusRequester != null) {
                t0_2.t(focusRequester)
            }
            else -> t0_2.t(focusRequester)
        }
    }
}
