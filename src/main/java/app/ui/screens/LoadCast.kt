/*
 * Fetches movie credits for an item and publishes at most the first 15 cast members into Compose
 * state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

@Suppress("UNCHECKED_CAST")
internal suspend fun loadCast(
    repository: TmdbRepository,
    item: TmdbItem,
    castState: MutableState<List<CastMember>>
) {
    val credits = try {
        repository.getCredits(item.id, "movie")
    } catch (_: Exception) {
        null
    }
    // A thrown request or a missing cast list both leave an empty list, so the state is replaced
    // on every call.
    castState.value = credits?.cast?.take(15) ?: emptyList()
}
