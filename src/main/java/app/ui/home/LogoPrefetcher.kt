/*
 * Looks up a logo URL for whatever item itemState holds when invoked and stores it in logoCache
 * under that item's id.
 */
package app.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CoroutineScope

class LogoPrefetcher(
    private val logoCache:   SnapshotStateMap<Int, String?>,
    private val repository:  TmdbRepository,
    private val itemState:   MutableState<TmdbItem?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val item = itemState.value ?: return
        val id   = item.id
        // This checks containsKey, not the value, so a null URL is cached too and is not fetched
        // again.
        if (logoCache.containsKey(id)) return
        val url  = repository.getLogoUrl(item.id, item.isSeries)
        logoCache[id] = url
    }
}
