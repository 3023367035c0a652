/*
 * Asks the repository for top-rated movies; any exception yields an empty list.
 */
package com.galbenix.app.viewmodel

import com.galbenix.app.data.models.TmdbItem

private suspend fun HomeViewModel.fetchTopRated(): List<TmdbItem> {
    return try { repository.getTopRated("movie") } catch (e: Exception) { emptyList() }
}
