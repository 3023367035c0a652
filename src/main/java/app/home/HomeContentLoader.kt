/*
 * Fills the home screen's state. Four sections are fetched concurrently in the given scope and
 * awaited. Their results are then written into the view model's flows, and continue-watching
 * entries are split by isSeries. The loading flag is set before the fetches and cleared in
 * finally, even when an await throws.
 */
package app.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HomeContentLoader(private val viewModel: HomeViewModel) {

    suspend fun load(scope: CoroutineScope) {
        viewModel._isLoading.value = true
        try {
            val trendingMoviesDeferred = scope.async { loadTrendingMovies(viewModel) }
            val trendingSeriesDeferred = scope.async { TrendingSeriesFetcher(viewModel) }
            val newReleasesDeferred = scope.async { loadNewReleases(viewModel) }
            val continueWatchingDeferred = scope.async { loadContinueWatching(viewModel, scope) }

            val trendingMovies = trendingMoviesDeferred.await()
            val trendingSeries = trendingSeriesDeferred.await()
            val newReleases = newReleasesDeferred.await()
            val continueWatching = continueWatchingDeferred.await()

            viewModel._trendingMovies.value = trendingMovies
            viewModel._trendingSeries.value = trendingSeries
            viewModel._newReleases.value = newReleases

            // An empty continue-watching list yields two empty lists, and every item lands in
            // exactly one of them.
            val movies = continueWatching.filter { !it.isSeries }
            val tv = continueWatching.filter { it.isSeries }
            viewModel._continueMovies.value = movies
            viewModel._continueSeries.value = tv
            
            Log.d("HomeViewModel", "Updated CW states: movies=${viewModel._continueMovies.value.size}, tv=${viewModel._continueSeries.value.size}")

            // Load the remaining sections in the background from the current continue-watching movies
            val currentCW = viewModel._continueMovies.value
            // This launches on viewModelScope rather than the passed scope, so load neither waits
            // for it nor sees its failures.
            viewModel.viewModelScope.launch {
                HomeSectionsLoader(currentCW, trendingMovies, viewModel)
            }

        } finally {
            viewModel._isLoading.value = false
        }
    }
}
