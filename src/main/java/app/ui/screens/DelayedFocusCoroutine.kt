/*
 * After a 200 ms wait, requests focus on the target only if an intro segment was present when the
 * call began; any exception from the focus request is ignored.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.IntroSegment
import kotlinx.coroutines.delay

class DelayedFocusCoroutine(
    private val targetRequester: FocusRequester,
    private val introSegmentState: MutableState<IntroSegment?>
) {
    suspend operator fun invoke() {
        if (introSegmentState.value != null) {
            delay(200)
            try { targetRequester.requestFocus() } catch (e: Exception) { }
        }
    }
}
