/*
 * Loads the signed-in profile's continue-watching entries and resolves each into a TmdbItem
 * concurrently. It returns an empty list when there is no user or the fetch throws.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun loadContinueWatching(viewModel: HomeViewModel, scope: CoroutineScope): List<TmdbItem> {
    return try {
        val userId = viewModel.session.getUserId()
        val profileId = viewModel.session.getProfileId()
        // A user id of -1 is treated as no user, so the repository is never queried.
        if (userId == -1) return emptyList()
        val items = viewModel.authRepository.getContinueWatching(userId, profileId)
        Log.d("HomeViewModel", "Fetch CW: user $userId found ${items.size} items")
        // Every lookup starts in the caller's scope before any is awaited, so they run side by
        // side.
        val deferreds = items.map { item ->
            scope.async { ContinueWatchingItemLoader(item, viewModel)() }
        }
        // A failed lookup drops only its own item
        deferreds.mapNotNull { deferred ->
            try {
                deferred.await()
            } catch (e: Exception) {
                null
            }
        }
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error fetching continue watching", e)
        emptyList()
    }
}
