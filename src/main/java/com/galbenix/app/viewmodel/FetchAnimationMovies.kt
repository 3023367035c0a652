/*
 * Asks the repository for movies under genre 16; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchAnimationMovies(): List<TmdbItem> {
    return try { repository.getByGenre("movie", 16) } catch (e: Exception) { emptyList() }
}
