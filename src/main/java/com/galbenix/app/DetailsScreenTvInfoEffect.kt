/*
 * Loads full TV show details and maps genres, episode runtime and first air date into Compose
 * state, ending, even after a failed request, by clearing the loading flag.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.Genre
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/**
 * Fetches TV full details (genres, episode runtime, first air date) and updates state.
 */
suspend fun detailsScreenTvInfoEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    genres: MutableState<List<Genre>>,
    runtimeText: MutableState<String?>,
    releaseDateText: MutableState<String?>,
    isLoadingInfo: MutableState<Boolean>
) {
    val full = try {
        repo.getTvShowDetails(item.id)
    } catch (_: Exception) {
        null
    }
    genres.value = full?.genres ?: emptyList()
    // Only the first listed episode runtime counts, so [42, 55] shows "42 min/ep", and an empty
    // list shows no runtime.
    val epRuntime = full?.episodeRunTime?.firstOrNull()
    runtimeText.value = if (epRuntime != null && epRuntime > 0) "$epRuntime min/ep" else null
    releaseDateText.value = full?.firstAirDate
    isLoadingInfo.value = false
}
