/*
 * Loads the home screen's trending, new-release and continue-watching lists and publishes them as
 * read-only StateFlows. fetchContent runs once from init and starts three concurrent loads, then
 * writes all results together and clears isLoading. Continue-watching entries come from the user's
 * saved progress: each one is looked up in parallel, given its playback position, and split into
 * movie and TV lists. refreshContinueWatching reloads only those two lists and leaves the loading
 * flag alone.
 */
package com.torvelin.app.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * The session supplies the user and profile ids that continue-watching lookups are keyed on.
 */
class HomeViewModel(val sessionManager: SessionManager) : ViewModel() {
    private val repository = TmdbRepository()
    private val authRepository = AuthRepository()

    /**
     * Each private mutable flow is exposed only through a StateFlow view, so only this class can
     * write it.
     */
    private val _trending = MutableStateFlow<List<TmdbItem>>(emptyList())
    val trending: StateFlow<List<TmdbItem>> = _trending

    private val _newReleases = MutableStateFlow<List<TmdbItem>>(emptyList())
    val newReleases: StateFlow<List<TmdbItem>> = _newReleases

    private val _movieContinueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val movieContinueWatching: StateFlow<List<TmdbItem>> = _movieContinueWatching

    private val _tvContinueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val tvContinueWatching: StateFlow<List<TmdbItem>> = _tvContinueWatching

    /**
     * Starts as true so observers see a loading state before the first fetch finishes.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    init {
        fetchContent()
    }

    /**
     * Because the guard checks only trending, a run where trending came back empty lets a later
     * call fetch everything again.
     */
    fun fetchContent() {
        // Skip refetching when content is already loaded
        if (_trending.value.isNotEmpty()) return

        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Each async catches its own failure and falls back to an empty list, since an
                // uncaught failure in a child would cancel the launch and every sibling load.
                val trendingDeferred = async {
                    try { repository.getTrendingMovies() } catch (e: Exception) { 
                        Log.e("HomeViewModel", "Error fetching trending", e)
                        emptyList()
                    }
                }
                val newReleasesDeferred = async {
                    try { repository.getNewReleases() } catch (e: Exception) { 
                        Log.e("HomeViewModel", "Error fetching new releases", e)
                        emptyList()
                    }
                }
                val continueWatchingDeferred = async {
                    try {
                        val uid = sessionManager.getUserId()
                        // A user id of -1 skips all lookups and yields an empty continue-watching
                        // list.
                        if (uid != -1) {
                            val progressItems = authRepository.getContinueWatching(uid, sessionManager.getProfileId())
                            Log.d("HomeViewModel", "Fetch CW: user $uid found ${progressItems.size} items")
                            // Under supervisorScope a failed lookup fails only its own Deferred
                            val deferred = supervisorScope { progressItems.map { progress ->
                                async {
                                    // A null or non-positive id gives a null item, which is
                                    // dropped later; a media_type of "tv" selects the TV lookup,
                                    // and any other value, null included, selects the movie
                                    // lookup.
                                    val item = if (progress.tmdb_id != null && progress.tmdb_id > 0) {
                                        if (progress.media_type == "tv") {
                                            repository.getTvShowInfo(progress.tmdb_id)
                                        } else {
                                            repository.getMovieDetails(progress.tmdb_id)
                                        }
                                    } else null
                                    // For example, a stored position of 90 becomes 90000 and a
                                    // duration of 5400 becomes 5400000.
                                    item?.apply {
                                        // Convert seconds to milliseconds
                                        lastPosition = progress.position * 1000L
                                        totalDuration = progress.duration * 1000L
                                        continueSeason = progress.season_number
                                        continueEpisode = progress.episode_number
                                    }
                                    Log.d("HomeViewModel", "Mapped CW Item: ${item?.displayTitle} (${item?.lastPosition}/${item?.totalDuration})")
                                    item
                                }
                            } }
                            // A failed lookup only drops that item
                            deferred.mapNotNull {
                                // supervisorScope has already waited for every child, so each
                                // await returns at once or rethrows that lookup's failure.
                                try { it.await() } catch (e: Exception) { null }
                            }
                        } else emptyList()
                    } catch (e: Exception) { 
                        Log.e("HomeViewModel", "Error fetching continue watching", e)
                        emptyList() 
                    }
                }

                // The three loads have already run in parallel, so awaiting them one after another
                // only waits for the slowest.
                val trendingData = trendingDeferred.await()
                val newReleasesData = newReleasesDeferred.await()
                val cwData = continueWatchingDeferred.await()

                // State is written only after all three results are ready, so observers never see
                // a partly updated screen.
                _trending.value = trendingData
                _newReleases.value = newReleasesData
                
                // Strictly separate Movies and TV Shows
                _movieContinueWatching.value = cwData.filter { !it.isSeries }
                // The split uses each item's isSeries flag, so every item goes into exactly one of
                // the two lists.
                _tvContinueWatching.value = cwData.filter { it.isSeries }

                Log.d("HomeViewModel", "Updated CW states: movies=${_movieContinueWatching.value.size}, tv=${_tvContinueWatching.value.size}")
            } finally {
                // Runs even on failure or cancellation, so the loading flag is never left true.
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike fetchContent, this always reloads and never touches isLoading.
     */
    fun refreshContinueWatching() {
        viewModelScope.launch {
            try {
                val uid = sessionManager.getUserId()
                // With no user id, the current lists are left as they are.
                if (uid == -1) return@launch

                val progressItems = authRepository.getContinueWatching(uid, sessionManager.getProfileId())
                
                // Uses the same lookup and millisecond conversion as fetchContent, so changes to
                // that mapping must be made in both places.
                val deferred = supervisorScope { progressItems.map { progress ->
                    async {
                        val item = if (progress.tmdb_id != null && progress.tmdb_id > 0) {
                            if (progress.media_type == "tv") {
                                repository.getTvShowInfo(progress.tmdb_id)
                            } else {
                                repository.getMovieDetails(progress.tmdb_id)
                            }
                        } else null
                        
                        item?.apply {
                            lastPosition = progress.position * 1000L
                            totalDuration = progress.duration * 1000L
                            continueSeason = progress.season_number
                            continueEpisode = progress.episode_number
                        }
                        item
                    }
                } }
                
                val cwData = deferred.mapNotNull {
                    try { it.await() } catch (e: Exception) { null }
                }
                // Both lists are assigned only after every lookup succeeds or is dropped; if
                // fetching the progress list fails, the catch below logs it and keeps the previous
                // values.
                _movieContinueWatching.value = cwData.filter { !it.isSeries }
                _tvContinueWatching.value = cwData.filter { it.isSeries }
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Error refreshing continue watching", e)
            }
        }
    }
}
