/*
 * Fetches new releases from the view model's TMDB repository, logging any exception and returning
 * an empty list instead.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem

suspend fun loadNewReleases(viewModel: HomeViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getNewReleases()
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error fetching new releases", e)
        emptyList()
    }
}
