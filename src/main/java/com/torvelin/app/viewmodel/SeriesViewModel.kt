package com.torvelin.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.AuthRepository
import com.torvelin.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SeriesViewModel(val sessionManager: SessionManager) : ViewModel() {
    private val repository = TmdbRepository()
    private val authRepository = AuthRepository()
    
    private val _trending = MutableStateFlow<List<TmdbItem>>(emptyList())
    val trending: StateFlow<List<TmdbItem>> = _trending
    
    private val _newSeries = MutableStateFlow<List<TmdbItem>>(emptyList())
    val newSeries: StateFlow<List<TmdbItem>> = _newSeries
    
    private val _continueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val continueWatching: StateFlow<List<TmdbItem>> = _continueWatching
    
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    init {
        fetchContent()
    }

    fun fetchContent() {
        // Loads only once while trending has items; if trending came back empty, a later call
        // fetches all three lists again.
        if (_trending.value.isNotEmpty()) return
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val trendingDeffered = async { try { repository.getTrendingSeries() } catch (e: Exception) { emptyList<TmdbItem>() } }
                val newDeffered = async { try { repository.getNewSeries() } catch (e: Exception) { emptyList<TmdbItem>() } }
                val continueDeffered = async {
                    try {
                        val userId = sessionManager.userId
                        // A userId of -1 means no signed-in user, so the continue-watching row
                        // stays empty without a network call.
                        if (userId == -1) return@async emptyList<TmdbItem>()
                        val items = authRepository.getContinueWatching(userId, "tv")
                        
                        android.util.Log.d("SeriesViewModel", "DB (tv): received ${items.size} items")
                        
                        val mappedItems = items.map { item ->
                            android.util.Log.d("SeriesViewModel", "Process item: tmdb=${item.tmdb_id}")
                            // Each metadata lookup runs in its own child coroutine so the lookups
                            // overlap instead of running one after another.
                            async {
                                val tmdbId = item.tmdb_id
                                if (tmdbId != null && tmdbId > 0) {
                                    val meta = repository.getTvShowInfo(tmdbId)
                                    meta?.apply {
                                        // Stored values are scaled by 1000, e.g. a position of 90
                                        // becomes 90000, matching the units lastPosition and
                                        // totalDuration expect.
                                        lastPosition = item.position * 1000
                                        totalDuration = item.duration * 1000
                                        continueSeason = item.season_number
                                        continueEpisode = item.episode_number
                                    }
                                    meta
                                } else null
                            }
                        }
                        // A failed metadata lookup only drops that one item
                        val results = mappedItems.mapNotNull { deferred ->
                            try {
                                deferred.await()
                            } catch (e: Exception) {
                                android.util.Log.e("SeriesViewModel", "Error fetching metadata", e)
                                null
                            }
                        }
                        results
                    } catch(e: Exception) { 
                        emptyList<TmdbItem>() 
                    }
                }

                // All three requests are started before any await, so they run concurrently; each
                // list is published only once its own request finishes.
                _trending.value = trendingDeffered.await()
                _newSeries.value = newDeffered.await()
                _continueWatching.value = continueDeffered.await()
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Reloads only the continue-watching row, e.g. after returning from playback, and ignores the
     * load-once guard.
     */
    fun refreshContinueWatching() {
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId
                // With no signed-in user the current list is left as it is rather than cleared.
                if (userId == -1) return@launch
                val items = authRepository.getContinueWatching(userId, "tv")
                // Lookups here run one after another; any failure skips the update and keeps the
                // previous list.
                val results = items.mapNotNull { item ->
                    val tmdbId = item.tmdb_id
                    if (tmdbId != null && tmdbId > 0) {
                        repository.getTvShowInfo(tmdbId)?.apply {
                            lastPosition = item.position * 1000
                            totalDuration = item.duration * 1000
                            continueSeason = item.season_number
                            continueEpisode = item.episode_number
                        }
                    } else null
                }
                _continueWatching.value = results
            } catch (e: Exception) {}
        }
    }
}
