package com.torvelin.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.AuthRepository
import com.torvelin.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FavoritesViewModel(private val sessionManager: SessionManager) : ViewModel() {
    private val authRepository = AuthRepository()
    private val tmdbRepository = TmdbRepository()

    private val _favorites = MutableStateFlow<List<TmdbItem>>(emptyList())
    val favorites: StateFlow<List<TmdbItem>> = _favorites

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun fetchFavorites() {
        viewModelScope.launch {
            val username = sessionManager.getUsername() ?: return@launch
            // Skipped when no user is logged in, so the loading flag never turns on and the list
            // keeps its last value.
            _isLoading.value = true
            val favoriteItems = authRepository.getFavorites(username)
            // Resolve every favorite to its TMDB details in parallel
            val mappedItems = favoriteItems.map { fav ->
                async {
                    // Ids of zero or below are skipped without a network call and come back as
                    // null, which filterNotNull then drops.
                    if (fav.tmdb_id <= 0) return@async null
                    // Only "tv" goes to the show lookup; any other media_type, including null or a
                    // typo, is fetched as a movie.
                    if (fav.media_type == "tv") tmdbRepository.getTvShowInfo(fav.tmdb_id)
                    else tmdbRepository.getMovieDetails(fav.tmdb_id)
                }
            }.awaitAll().filterNotNull()
            // Result keeps the order of the stored favorites, since awaitAll returns results in
            // the order the jobs were started.
            _favorites.value = mappedItems
            _isLoading.value = false
        }
    }
}
