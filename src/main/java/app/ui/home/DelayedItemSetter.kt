/*
 * Writes a non-null item into the shared state after a fixed 200 ms pause; a null item leaves the
 * state unchanged.
 */
package app.ui.home

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.delay

internal class DelayedItemSetter(
    private val item: TmdbItem?,
    private val itemState: MutableState<TmdbItem?>,
) {
    suspend operator fun invoke() {
        if (item != null) {
            delay(200)
            itemState.value = item
        }
    }
}
