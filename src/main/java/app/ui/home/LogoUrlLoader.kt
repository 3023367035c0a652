/*
 * Fetches one item's logo URL into a shared cache at most once per id; a stored null still counts
 * as cached because only containsKey is checked, not the value.
 */
package app.ui.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

internal class LogoUrlLoader(
    private val logoCache: SnapshotStateMap<Int, String?>,
    private val item: TmdbItem,
    private val repository: TmdbRepository,
) {
    suspend operator fun invoke() {
        if (!logoCache.containsKey(item.id)) {
            logoCache[item.id] =
                repository.getLogoUrl(item.id, item.isSeries)
        }
    }
}
