package app.home

import android.util.Log

/**
 * Any Exception is logged and turned into an empty list.
 */
suspend fun TrendingSeriesFetcher(viewModel: HomeViewModel2): List<TmdbResponseItem> {
    return try {
        viewModel.tmdbRepository.getTrendingSeries()
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error fetching trending TV", e)
        emptyList()
    }
}
