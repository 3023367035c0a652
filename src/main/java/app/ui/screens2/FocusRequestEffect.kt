/*
 * Once items is non-empty, waits briefly, requests focus and sets focusRequestedOnce so that later
 * calls do nothing.
 */
package app.ui.screens2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.TmdbItem

private suspend fun FocusRequestEffect(
    items: List<TmdbItem>,
    focusRequester: FocusRequester,
    focusRequestedOnce: MutableState<Boolean>,
) {
    if (!focusRequestedOnce.value && items.isNotEmpty()) {
        kotlinx.coroutines.delay(120)
        // Failures are swallowed and the flag is set anyway, so there is no retry.
        runCatching {
            focusRequester.requestFocus()
        }
        focusRequestedOnce.value = true
    }
}
