/*
 * Keeps a time state fresh while the calling coroutine runs.
 */
package app.ui.screens2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun tickEveryMinute(
    timeState: MutableState<Long>
) {
    // The first write comes one minute in, not immediately. After that the state updates every 60
    // s until the coroutine is cancelled.
    delay(60_000L)
    while (true) {
        timeState.value = System.currentTimeMillis()
        delay(60_000L)
    }
}
