/*
 * Asks the repository for movies under genre 35; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchComedyMovies(): List<TmdbItem> {
    return try { repository.getByGenre("movie", 35) } catch (e: Exception) { emptyList() }
}
