package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Visibility flash coroutine (sets the flag for 200ms).
 */
internal suspend fun flashVisibility(
    forceVisible: MutableState<Boolean>, isVisible: MutableState<Boolean>
) {
    // No-op unless forceVisible is set; otherwise isVisible always ends false after 200ms.
    if (forceVisible.value) {
        isVisible.value = true
        delay(200)
        isVisible.value = false
    }
}
