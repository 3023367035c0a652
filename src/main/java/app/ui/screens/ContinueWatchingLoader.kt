/*
 * Loads per-item state for a detail view. For a logged-in user it looks up the current profile's
 * continue-watching entry and favorite status for this item, matching both id and media type. It
 * then always starts the age-rating lookup.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContinueWatchingLoader(
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val item: TmdbItem,
    private val continueItem: MutableState<ContinueItem?>,
    private val isFavorite: MutableState<Boolean>,
    private val tmdbRepository: TmdbRepository,
    private val ageRatingState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    val currentUserId = sessionManager.getUserId()
    val currentProfileId = sessionManager.getProfileId()
    // -1 means no user is logged in
    if (currentUserId != -1) {
    val mediaType = if (item.isSeries) "tv" else "movie"
    val continueList = authRepository.getContinueWatching(currentUserId, currentProfileId)
    // An entry with the same id but the other media type is ignored.
    val existing = continueList.find { it.tmdb_id == item.id && it.media_type == mediaType }
        // Without a match, continueItem keeps whatever value it already had, whereas isFavorite is
        // overwritten on every logged-in run.
        if (existing != null) continueItem.value = existing

        val favList = authRepository.getFavorites(currentUserId, currentProfileId)
    isFavorite.value = favList.any { it.tmdb_id == item.id && it.media_type == mediaType }
        }
        // Launched on Dispatchers.IO in the caller's scope, outside the login check, so it runs
        // even with no user; launch returns at once, so invoke does not wait for it.
        scope.launch(Dispatchers.IO, block = { AgeRatingTask(tmdbRepository, item, ageRatingState).run() })
    }
    }
