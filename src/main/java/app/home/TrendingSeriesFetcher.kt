/*
 * Loads trending series from viewModel.tmdbRepository and logs any exception, returning an empty
 * list instead.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem

suspend fun TrendingSeriesFetcher(viewModel: HomeViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getTrendingSeries()
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error fetching trending TV", e)
        // Callers cannot tell a failed fetch from an empty result.
        emptyList()
    }
}
