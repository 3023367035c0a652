/*
 * Holds one mutable row list per Home or Cinema section, each paired with a read-only StateFlow
 * view for the UI. Construction launches a single HomeContentLoader in viewModelScope, handing it
 * this view model and the coroutine's scope. The shown code writes no values itself, so every list
 * stays empty until something else writes it.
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

/** Rows of the Home and Cinema tabs; the app/home loaders fill them. */
class HomeViewModel(val session: SessionManager) : ViewModel() {
    val tmdbRepository = TmdbRepository()
    val authRepository = AuthRepository()

    /**
     * Starts true, so observers see a loading state from construction until some other code writes
     * false.
     */
    val _isLoading = MutableStateFlow(true)
    val _trendingMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val _trendingSeries = MutableStateFlow<List<TmdbItem>>(emptyList())
    val _newReleases = MutableStateFlow<List<TmdbItem>>(emptyList())
    val _continueMovies = MutableStateFlow<List<TmdbItem>>(emptyList())
    val _continueSeries = MutableStateFlow<List<TmdbItem>>(emptyList())
    val recommendationsFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val topRatedFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val actionFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val comedyFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val horrorFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val scienceFictionFlow = MutableStateFlow<List<TmdbItem>>(emptyList())
    val animationFlow = MutableStateFlow<List<TmdbItem>>(emptyList())

    /**
     * These are the same flow objects typed as StateFlow. The underscored and Flow-suffixed
     * backing fields are also public, so code outside the class can write to them.
     */
    val isLoading: StateFlow<Boolean> = _isLoading
    val trendingMovies: StateFlow<List<TmdbItem>> = _trendingMovies
    val trendingSeries: StateFlow<List<TmdbItem>> = _trendingSeries
    val newReleases: StateFlow<List<TmdbItem>> = _newReleases
    val continueWatchingMovies: StateFlow<List<TmdbItem>> = _continueMovies
    val continueWatchingSeries: StateFlow<List<TmdbItem>> = _continueSeries
    val recommendations: StateFlow<List<TmdbItem>> = recommendationsFlow
    val topRatedMovies: StateFlow<List<TmdbItem>> = topRatedFlow
    val actionMovies: StateFlow<List<TmdbItem>> = actionFlow
    val comedyMovies: StateFlow<List<TmdbItem>> = comedyFlow
    val horrorMovies: StateFlow<List<TmdbItem>> = horrorFlow
    val sciFiMovies: StateFlow<List<TmdbItem>> = scienceFictionFlow
    val animationMovies: StateFlow<List<TmdbItem>> = animationFlow

    init {
        // Runs once per view model instance. Inside launch, this is the coroutine's own scope, so
        // anything the loader starts in it is cancelled along with viewModelScope.
        viewModelScope.launch { HomeContentLoader(this@HomeViewModel).load(this) }
    }
}
