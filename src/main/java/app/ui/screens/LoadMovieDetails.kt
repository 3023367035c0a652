/*
 * Fetches movie details for an item and fills genre, formatted runtime and release date states,
 * then ends the loading state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.Genre
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

@Suppress("UNCHECKED_CAST")
internal suspend fun loadMovieDetails(
    repository: TmdbRepository,
    item: TmdbItem,
    genresState: MutableState<List<Genre>>,
    runtimeState: MutableState<String?>,
    releaseDateState: MutableState<String?>,
    loadingState: MutableState<Boolean>
) {
    val details = try {
        repository.getMovieDetails(item.id)
    } catch (_: Exception) {
        null
    }
    genresState.value = details?.genres ?: emptyList<Genre>()
    // A runtime of 135 gives 2 hours and 15 left, shown as "2h 15m"; 45 shows "45m"; zero, a
    // negative value or a missing runtime gives null.
    runtimeState.value = details?.runtime?.let { minutes ->
        if (minutes > 0) {
            val hours = minutes / 60
            val remaining = minutes % 60
            if (hours > 0) "${hours}h ${remaining}m" else "${remaining}m"
        } else {
            null
        }
    }
    releaseDateState.value = details?.releaseDate
    // Runs after a failed request too, so the loading state ends whether or not details arrived.
    loadingState.value = false
}
