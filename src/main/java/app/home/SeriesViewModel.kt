/*
 * Keeps the series tab's rows as state flows and starts loading them when the view model is
 * created. fetchContent hands its coroutine scope and this view model to seriesTabContentLoader.
 * refreshContinueWatching works on its own: it reads the user's TV continue-watching entries,
 * looks up each show and adds resume data to it.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The SerieTV tab's rows; the loaders in this package fill the flows. */
class SeriesViewModel(val session: SessionManager) : ViewModel() {
    val tmdbRepository = TmdbRepository()
    val authRepository = AuthRepository()

    val _trendingSeries = MutableStateFlow<List<TmdbItem>>(emptyList())
    val trending: StateFlow<List<TmdbItem>> = _trendingSeries

    val _newSeries = MutableStateFlow<List<TmdbItem>>(emptyList())
    val newReleases: StateFlow<List<TmdbItem>> = _newSeries

    val _continueWatching = MutableStateFlow<List<TmdbItem>>(emptyList())
    val continueWatching: StateFlow<List<TmdbItem>> = _continueWatching

    val _loading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _loading

    val recommendations = MutableStateFlow<List<TmdbItem>>(emptyList())
    val topRatedTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val dramaTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val realityTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val comedyTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val documentaryTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val kidsTv = MutableStateFlow<List<TmdbItem>>(emptyList())
    val animationTv = MutableStateFlow<List<TmdbItem>>(emptyList())

    /**
     * Each read-only property is the same flow object as the field it is assigned from, so values
     * written to the field reach collectors of the property.
     */
    val topRated: StateFlow<List<TmdbItem>> = topRatedTv
    val dramatic: StateFlow<List<TmdbItem>> = dramaTv
    val mystery: StateFlow<List<TmdbItem>> = realityTv
    val comedies: StateFlow<List<TmdbItem>> = comedyTv
    val documentaries: StateFlow<List<TmdbItem>> = documentaryTv
    val kids: StateFlow<List<TmdbItem>> = kidsTv
    val animation: StateFlow<List<TmdbItem>> = animationTv

    init {
        fetchContent()
    }

    fun fetchContent() {
        // Loads only once while trending has items; if trending came back empty, a later call
        // fetches all the lists again.
        if (_trendingSeries.value.isNotEmpty()) return
        // The loader gets the launched coroutine's scope, so work it starts there is cancelled
        // when the view model is cleared.
        viewModelScope.launch { seriesTabContentLoader(this, this@SeriesViewModel) }
    }
    
    fun refreshContinueWatching() {
        viewModelScope.launch {
            try {
                val userId = session.getUserId()
                // A user id of -1 means there is no signed-in user, so the list keeps its previous
                // value.
                if (userId == -1) return@launch
                val items = authRepository.getContinueWatching(userId, session.getProfileId(), "tv")
                // An entry is dropped when its tmdb_id is null or not positive, or when the show
                // lookup returns null.
                val results = items.mapNotNull { item ->
                    val tmdbId = item.tmdb_id
                    if (tmdbId != null && tmdbId > 0) {
                        tmdbRepository.getTvShowInfo(tmdbId)?.apply {
                            // Position and duration are both multiplied by 1000, so 90 and 1800
                            // become 90000 and 1800000.
                            lastPosition = item.position * 1000
                            totalDuration = item.duration * 1000
                            continueSeason = item.season_number
                            continueEpisode = item.episode_number
                        }
                    } else null
                }
                // The whole list is replaced, even with an empty one, but any exception leaves the
                // previous list in place.
                _continueWatching.value = results
            } catch (e: Exception) {}
        }
    }
}
