/*
 * Builds the series tab's continue-watching row: it fetches the session's saved "tv" entries, then
 * resolves each entry's metadata in its own async. A user id of -1 or a failed fetch yields an
 * empty list.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun SeriesTabContinueWatchingLoader(
    viewModel: SeriesViewModel
): List<TmdbItem> = coroutineScope {

    val items = try {
        val userId = viewModel.session.getUserId()
        val profileId = viewModel.session.getProfileId()
        if (userId == -1) return@coroutineScope emptyList()

        viewModel.authRepository.getContinueWatching(
            userId,
            profileId,
            "tv"
        )

    } catch (_: Exception) {
        return@coroutineScope emptyList()
    }
    Log.d("SeriesViewModel", "DB (tv): received ${items.size} items")

    val jobs = items.map { item ->
        Log.d("SeriesViewModel", "Process item: tmdb=${item.tmdb_id}")
        async {
            ContinueTvItemLoader(item, viewModel)
        }
    }

    // Awaiting in list order keeps the stored order, and mapNotNull drops entries whose lookup
    // returned null.
    jobs.mapNotNull {
        try {
            it.await()
        } catch (e: Exception) {
            Log.e("SeriesViewModel", "Error fetching metadata", e)
            null
        }
    }
}
