/*
 * Loads full movie details once and maps them into four Compose states, formatting the runtime
 * minutes as readable text and clearing the loading flag last.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.Genre
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/**
 * Fetches movie full details (genres, runtime, release date) and updates state.
 */
suspend fun detailsScreenMovieInfoEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    genres: MutableState<List<Genre>>,
    runtimeText: MutableState<String?>,
    releaseDateText: MutableState<String?>,
    isLoadingInfo: MutableState<Boolean>
) {
    val full = try {
        repo.getMovieDetails(item.id)
    } catch (_: Exception) {
        null
    }
    genres.value = full?.genres ?: emptyList()
    val mins = full?.runtime
    // For example, 135 minutes gives "2h 15m" and 45 gives "45m", while a zero, negative or
    // missing runtime gives no text.
    runtimeText.value = if (mins != null && mins > 0) {
        val h = mins / 60
        val m = mins % 60
        if (h > 0) "${h}h ${m}m" else "${m}m"
    } else null
    releaseDateText.value = full?.releaseDate
    // This runs even after a failed request, so the loading indicator stops either way.
    isLoadingInfo.value = false
}
