/*
 * Loads TV titles for genre 99; exceptions produce an empty list.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun documentaryTvLoader(viewModel: SeriesViewModel): List<TmdbItem> = try {
    viewModel.tmdbRepository.getByGenre("tv", 99)
} catch (e: Exception) { emptyList() }
