/*
 * Waits one interval, then loops forever, moving currentIndex to the next item and wrapping at the
 * end, but skips any step where lastTick falls within the last interval; it ends only when its
 * coroutine is cancelled.
 */
package app.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.delay

internal class CarouselAutoAdvance(
    private val intervalSeconds: Int,
    private val items: List<TmdbItem>,
    private val autoPlayEnabled: MutableState<Boolean>,
    private val lastTick: MutableLongState,
    private val currentIndex: MutableIntState,
) {
    suspend operator fun invoke() {
        if (!autoPlayEnabled.value || items.size <= 1) return
        val intervalMillis = intervalSeconds * 1000L
        delay(intervalMillis)
        while (true) {
            // Advance only when nothing happened during the last interval
            if (System.currentTimeMillis() - lastTick.longValue > intervalMillis) {
                // The early return above guarantees at least two items, so coerceIn has a valid
                // range; for example, index 5 with 3 items clamps to 2 and then wraps to 0.
                val safeCurrent = currentIndex.intValue.coerceIn(0, items.lastIndex)
                currentIndex.intValue = (safeCurrent + 1) % items.size
            }
            delay(intervalMillis)
        }
    }
}
