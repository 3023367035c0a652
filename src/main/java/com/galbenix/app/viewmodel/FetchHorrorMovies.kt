/*
 * Asks the repository for movies under genre 27; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchHorrorMovies(): List<TmdbItem> {
    return try { repository.getByGenre("movie", 27) } catch (e: Exception) { emptyList() }
}
