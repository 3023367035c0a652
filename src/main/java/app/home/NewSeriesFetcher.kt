/*
 * Loads new series, returning an empty list if the repository call throws.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun NewSeriesFetcher(viewModel: SeriesViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getNewSeries()
    } catch (e: Exception) {
        emptyList()
    }
}
