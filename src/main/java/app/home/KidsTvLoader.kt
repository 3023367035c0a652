/*
 * Loads TV titles for genre 10762; failures return an empty list instead.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun kidsTvLoader(viewModel: SeriesViewModel): List<TmdbItem> = try {
    viewModel.tmdbRepository.getByGenre("tv", 10762)
} catch (e: Exception) { emptyList() }
