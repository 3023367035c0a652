/*
 * Asks the repository for movies under genre 28; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchActionMovies(): List<TmdbItem> {
    return try { repository.getByGenre("movie", 28) } catch (e: Exception) { emptyList() }
}
