/*
 * Loads TV titles for genre 16; any exception yields an empty list.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun animationTvLoader(viewModel: SeriesViewModel): List<TmdbItem> = try {
    viewModel.tmdbRepository.getByGenre("tv", 16)
} catch (e: Exception) { emptyList() }
