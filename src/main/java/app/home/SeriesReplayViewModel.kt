/*
 * Loads the favorites of the current user and profile on demand and publishes them as TMDB items.
 * Nothing loads at construction; fetchFavorites must be called. Each call resolves every favorite
 * concurrently, then replaces the whole list.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SeriesReplayViewModel(private val sessionManager: SessionManager) : ViewModel() {
    private val authRepository = AuthRepository()
    internal val tmdbRepository = TmdbRepository()

    private val _favorites = MutableStateFlow<List<TmdbItem>>(emptyList())
    val favorites: StateFlow<List<TmdbItem>> = _favorites

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun fetchFavorites() {
        viewModelScope.launch {
            // A user id of -1 ends the call before the loading flag is set, leaving the current
            // favorites unchanged.
            val userId = sessionManager.getUserId().takeIf { it != -1 } ?: return@launch
            _isLoading.value = true
            val favoriteItems = authRepository.getFavorites(userId, sessionManager.getProfileId())
            // Resolve every favorite to its TMDB details in parallel; the ones that resolve to
            // null are dropped by filterNotNull.
            val mappedItems = favoriteItems.map { fav ->
                async { FavoriteTmdbItemLoader(fav, this@SeriesReplayViewModel)() }
            }.awaitAll().filterNotNull()
            // Favorites that failed to resolve are already dropped, so this list can be shorter
            // than favoriteItems.
            _favorites.value = mappedItems
            _isLoading.value = false
        }
    }
}
