/*
 * Loads the rows of a home screen from the movie repository and the user's continue-watching
 * history, and exposes each row as a read-only StateFlow backed by a private MutableStateFlow.
 * Creating the ViewModel calls fetchContent, which loads trending movies, trending series, new
 * releases and continue-watching in parallel and publishes them together. It then passes trending
 * movies and continue-watching movies to fetchExtraMovies, which picks a recommendation seed and
 * loads the remaining rows in a coroutine of its own. refreshContinueWatching reloads only the two
 * continue-watching rows and keeps the entries whose lookups succeed. All work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.galbenix.app.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class HomeViewModel(
    val sessionManager: SessionManager
) : ViewModel() {
    val repository = TmdbRepository()
    val authRepository = AuthRepository()
    
    private val _trending = MutableStateFlow<List<TmdbItem>>(emptyList())
    val trending: StateFlow<List<TmdbItem>> = _trending

    private val _trendingTV = MutableStateFlow<List<TmdbItem>>(emptyList())
    val trendingTV: StateFlow<List<TmdbItem>> = _trendingTV

    private val _newReleases = MutableStateFlow<List<TmdbItem>>(emptyList())
    val newReleases: StateFlow<List<TmdbItem>> = _newReleases

    private val _movieContinueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val movieContinueWatching: StateFlow<List<TmdbItem>> = _movieContinueWatching

    private val _tvContinueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val tvContinueWatching: StateFlow<List<TmdbItem>> = _tvContinueWatching
    
    /**
     * Starts true so the first collector sees a loading state before the launched fetch begins.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _recommendations = MutableStateFlow<List<TmdbItem>>(emptyList())
    val recommendations: StateFlow<List<TmdbItem>> = _recommendations

    private val _topRated = MutableStateFlow<List<TmdbItem>>(emptyList())
    val topRated: StateFlow<List<TmdbItem>> = _topRated

    private val _actionMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val actionMovies: StateFlow<List<TmdbItem>> = _actionMovies

    private val _comedyMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val comedyMovies: StateFlow<List<TmdbItem>> = _comedyMovies

    private val _horrorMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val horrorMovies: StateFlow<List<TmdbItem>> = _horrorMovies

    private val _sciFiMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val sciFiMovies: StateFlow<List<TmdbItem>> = _sciFiMovies

    private val _animationMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val animationMovies: StateFlow<List<TmdbItem>> = _animationMovies

    init {
        fetchContent()
    }

    /**
     * The guard only checks trending, so a run whose trending result was empty or failed leaves it
     * open, and a later call fetches everything again.
     */
    fun fetchContent() {
        // Only fetch on first load
        if (_trending.value.isNotEmpty()) return
        
        viewModelScope.launch {
            _isLoading.value = true
            
            try { coroutineScope {
                // Initialize sections in parallel
                val trendingMoviesDeferred = async { repository.getTrendingMovies() }
                val trendingTVDeferred = async { repository.getTrendingSeries() }
                val newReleasesDeferred = async { repository.getNewReleases() }
                val continueWatchingDeferred = async {
                    // A user id of -1 skips the history request and yields an empty
                    // continue-watching list.
                    val userId = sessionManager.getUserId()
                    if (userId == -1) {
                        emptyList<TmdbItem>()
                    } else {
                        // Inside this async the detail lookups run one after another, entries
                        // without a tmdb_id are dropped, and any media_type other than "movie" is
                        // looked up as a TV show.
                        authRepository.getContinueWatching(userId, sessionManager.getProfileId()).mapNotNull { item ->
                            val tmdbId = item.tmdb_id ?: return@mapNotNull null
                            if (item.media_type == "movie") {
                                repository.getMovieDetails(tmdbId)
                            } else {
                                repository.getTvShowInfo(tmdbId)
                            }
                        }
                    }
                }

                // If any of these awaits throws, none of the states below are updated, the catch
                // logs it and the finally block still clears the loading flag.
                val trendingMovies = trendingMoviesDeferred.await()
                val trendingTV = trendingTVDeferred.await()
                val newReleases = newReleasesDeferred.await()
                val continueWatch = continueWatchingDeferred.await()

                // These rows are set only after all four awaits succeed, so they appear together
                // rather than one by one.
                _trending.value = trendingMovies
                _trendingTV.value = trendingTV
                _newReleases.value = newReleases
                
                // Split Continue Watching into movies and series
                _movieContinueWatching.value = continueWatch.filter { !it.isSeries }
                // The split uses the isSeries flag of each loaded item, not the media_type that
                // chose the lookup.
                _tvContinueWatching.value = continueWatch.filter { it.isSeries }
                
                Log.d("HomeViewModel", "Updated CW states: movies=${_movieContinueWatching.value.size}, tv=${_tvContinueWatching.value.size}")

                // The extra rows depend on the results above
                fetchExtraMovies(trendingMovies, _movieContinueWatching.value)

            } } catch (e: Exception) {
                // A failed request fails the whole scope, so no row is updated and the app goes on.
                Log.e("HomeViewModel", "Error fetching home content", e)
            } finally {
                // Runs on success or failure, and runs before the extra rows arrive, because
                // fetchExtraMovies works in its own coroutine.
                _isLoading.value = false
            }
        }
    }

    /**
     * Runs in a separate coroutine, so a failure here does not affect the rows fetchContent has
     * already published.
     */
    private fun fetchExtraMovies(trending: List<TmdbItem>, cw: List<TmdbItem>) {
        viewModelScope.launch {
            try {
                // The first continue-watching movie takes precedence. For example, with no
                // continue-watching movies and trending [A, B], the seed is A. Because the seed
                // comes from a movie list, it is always requested as "movie".
                val seed = cw.firstOrNull() ?: trending.firstOrNull()
                if (seed != null) {
                    // When both lists are empty there is no seed, and recommendations keeps its
                    // previous value.
                    _recommendations.value = repository.getRecommendations("movie", seed.id)
                }
                // These requests run one after another, so each row appears only after the rows
                // before it have loaded; a failed request leaves it and the rows after it as they were.
                _topRated.value = repository.getTopRated("movie")
                _actionMovies.value = repository.getByGenre("movie", 28)
                _comedyMovies.value = repository.getByGenre("movie", 35)
                _horrorMovies.value = repository.getByGenre("movie", 27)
                _sciFiMovies.value = repository.getByGenre("movie", 878)
                _animationMovies.value = repository.getByGenre("movie", 16)
            } catch (e: Exception) {
                // One catch covers every request, so the first failure stops the rows after it,
                // while rows already assigned keep their new values.
                Log.e("HomeViewModel", "Error fetching extra rows", e)
            }
        }
    }

    /**
     * Unlike fetchContent, this has no first-load guard and does not touch isLoading, so every
     * call reloads the history.
     */
    fun refreshContinueWatching() {
        viewModelScope.launch {
            try {
                val userId = sessionManager.getUserId()
                val profileId = sessionManager.getProfileId()
                // With no user, the method returns before any request, and the current
                // continue-watching rows are kept.
                if (userId == -1) return@launch

                val items = authRepository.getContinueWatching(userId, profileId)
                // Each detail lookup runs in its own async, so the lookups for all entries run in
                // parallel; under supervisorScope a failed lookup fails only its own await.
                val loadedItems = supervisorScope {
                    val mappedItems = items.map { item ->
                        async {
                            // An entry without a tmdb_id completes as null and is dropped by
                            // mapNotNull below, the same as a failed lookup.
                            val tmdbId = item.tmdb_id ?: return@async null
                            if (item.media_type == "movie") {
                                repository.getMovieDetails(tmdbId)
                            } else {
                                repository.getTvShowInfo(tmdbId)
                            }
                        }
                    }
                    // Items whose lookup failed are skipped
                    mappedItems.mapNotNull { 
                        try { 
                            it.await() 
                        } catch (_: Exception) { 
                            null 
                        } 
                    }
                }
                
                // Both rows are replaced as a whole, so if every lookup fails they become empty
                // lists.
                _movieContinueWatching.value = loadedItems.filter { !it.isSeries }
                _tvContinueWatching.value = loadedItems.filter { it.isSeries }
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Error refreshing continue watching", e)
            }
        }
    }
}
