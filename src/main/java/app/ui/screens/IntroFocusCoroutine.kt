/*
 * Places the starting focus after a short delay. With autoplay off, focus goes to the fallback
 * requester. Otherwise it goes to the intro requester if an intro segment exists, or to the
 * content requester if not.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.IntroSegment
import kotlinx.coroutines.delay

class IntroFocusCoroutine(
    private val introFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val fallbackFocusRequester: FocusRequester,
    private val autoplayEnabled: MutableState<Boolean>,
    private val introSegmentState: MutableState<IntroSegment?>
) {
    suspend operator fun invoke() {
        if (!autoplayEnabled.value) {
            delay(50)
            try {
                fallbackFocusRequester.requestFocus()
            } catch (e: Exception) {
            }
        } else {
            // The intro segment is checked after the 150 ms wait, so a segment set during the
            // delay still gets focus; focus exceptions are ignored in both branches.
            delay(150)
            try {
                if (introSegmentState.value != null) {
                    introFocusRequester.requestFocus()
                } else {
                    contentFocusRequester.requestFocus()
                }
            } catch (e: Exception) {
            }
        }
    }
}
