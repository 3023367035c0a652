package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.IntroSegment
import kotlinx.coroutines.delay

// Sets focus to the primary requester when an intro segment is available,
// otherwise to the fallback requester. Includes a short delay for layout settle.
suspend fun conditionalFocusRequest(
    primaryRequester: FocusRequester,
    fallbackRequester: FocusRequester,
    segmentState: MutableState<IntroSegment?>,
) {
    delay(300)
    try {
        // The segment is read after the 300 ms wait, so a value set during the delay decides which
        // requester gets focus.
        if (segmentState.value != null) {
            primaryRequester.requestFocus()
        } else {
            fallbackRequester.requestFocus()
        }
    } catch (_: Exception) {
    }
}
