/*
 * Fetches trending movies from the view model's TMDB repository, logging any exception and
 * returning an empty list instead.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem

suspend fun loadTrendingMovies(viewModel: HomeViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getTrendingMovies()
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error fetching trending movies", e)
        emptyList()
    }
}
