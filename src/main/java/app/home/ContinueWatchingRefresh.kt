/*
 * Rebuilds the continue-watching rows: fetches the session's entries, enriches each one
 * concurrently in the given scope, then splits the results into movies and series.
 */
package app.home

import android.util.Log
import kotlinx.coroutines.async

suspend fun refreshContinueWatching(scope: kotlinx.coroutines.CoroutineScope, viewModel: HomeViewModel) {
    try {
        val userId = viewModel.session.getUserId()
        val profileId = viewModel.session.getProfileId()
        // A userId of -1 returns early, leaving both lists as they were.
        if (userId == -1) return
        val response = viewModel.authRepository.getContinueWatching(userId, profileId)
        // Carica ogni item in parallelo; un item che fallisce viene scartato.
        val enriched = response.map { item ->
            scope.async { ContinueItemLoader(item, viewModel) }
        }.mapNotNull {
            try {
                it.await()
            } catch (e: Exception) {
                null
            }
        }
        // Each enriched item lands in exactly one list, chosen by isSeries.
        viewModel._continueMovies.value = enriched.filter { !it.isSeries }
        viewModel._continueSeries.value = enriched.filter { it.isSeries }
    } catch (e: Exception) {
        // A failed fetch is logged and swallowed, and earlier list values remain.
        Log.e("HomeViewModel", "Error refreshing continue watching", e)
    }
}
