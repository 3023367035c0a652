package app.ui.screens2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Keeps asking for focus as long as the flag stays set.
internal suspend fun focusRetryLoop(requester: FocusRequester, visible: androidx.compose.runtime.MutableState<Boolean>) {
    while (visible.value) {
        // Waits 100 ms first, so a flag cleared during that wait still gets one last request.
        delay(100L)
        requester.requestFocus()
    }
}
