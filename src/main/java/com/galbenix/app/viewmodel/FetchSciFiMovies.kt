/*
 * Asks the repository for movies under genre 878; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchSciFiMovies(): List<TmdbItem> {
    return try { repository.getByGenre("movie", 878) } catch (e: Exception) { emptyList() }
}
