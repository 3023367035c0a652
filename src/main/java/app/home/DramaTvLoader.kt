/*
 * Loads TV titles for genre 18, empty on any exception.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun dramaTvLoader(viewModel: SeriesViewModel): List<TmdbItem> = try {
    viewModel.tmdbRepository.getByGenre("tv", 18)
} catch (e: Exception) { emptyList() }
