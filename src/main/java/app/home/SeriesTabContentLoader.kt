/*
 * Loads the series tab: three fetches run concurrently, fill the trending, new and
 * continue-watching states, then the remaining rows load in the background.
 */
package app.home

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

suspend fun seriesTabContentLoader(scope: kotlinx.coroutines.CoroutineScope, viewModel: SeriesViewModel) {
    // Cleared in finally, so the flag resets even when an await throws.
    viewModel._loading.value = true
    try {
        // Chiamate indipendenti in parallelo
        val trendingDeferred = scope.async { SeriesTabTrendingFetcher(viewModel) }
        val newDeferred = scope.async { NewSeriesFetcher(viewModel) }
        val continueDeferred = scope.async { SeriesTabContinueWatchingLoader(viewModel) }

        val trending = trendingDeferred.await()
        val newItems = newDeferred.await()
        val continueItems = continueDeferred.await()

        viewModel._trendingSeries.value = trending
        viewModel._newSeries.value = newItems
        viewModel._continueWatching.value = continueItems

        // Launched on viewModelScope rather than scope, so loading turns false without waiting for
        // these rows.
        viewModel.viewModelScope.launch {
            SeriesTabRowsLoader(continueItems, trending, viewModel)()
        }
    } finally {
        viewModel._loading.value = false
    }
}
