/*
 * Hides something by clearing a visibility state, then launches a coroutine in the given scope
 * that works with the focus requester.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetFocusAction(private val scope: CoroutineScope, private val visible: MutableState<Boolean>, private val focusRequester: FocusRequester, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // `visible` is cleared synchronously before launching, so the flag is already false when
        // the coroutine block starts.
        visible.value = false
        // Mode 0 launches the `DelayedFocusRequest5` block and any other mode launches
        // `DelayedFocusRequest`. Both get the same requester.
        when (mode) {
            0 -> scope.launch(block = DelayedFocusRequest5(focusRequester))
            else -> scope.launch(block = DelayedFocusRequest(focusRequester))
        }
    }
}
