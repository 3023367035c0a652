/*
 * Loads trending series, returning an empty list if the repository call throws.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun SeriesTabTrendingFetcher(viewModel: SeriesViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getTrendingSeries()
    } catch (e: Exception) {
        emptyList()
    }
}
