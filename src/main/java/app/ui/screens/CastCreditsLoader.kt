/*
 * Loads TV credits for one item and writes at most the first 15 cast members into the shared
 * state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

class CastCreditsLoader(
    private val repository: TmdbRepository,
    private val item: TmdbItem,
    private val state: MutableState<List<CastMember>>,
) {
    suspend fun load() {
        val response = try {
            repository.getCredits(item.id, "tv")
        } catch (_: Exception) {
            null
        }
        // A thrown call, a null response or a missing cast all publish an empty list.
        state.value = response?.cast?.take(15).orEmpty()
    }
}
