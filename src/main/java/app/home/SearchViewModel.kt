/*
 * Keeps the search screen's state in flows: query, category, results and a loading flag. Each
 * query change cancels the pending job. Queries shorter than three characters clear results, and
 * longer ones start a debounced job that calls search. search reads query and category when it
 * runs and writes what the repositories return.
 */
package app.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()
    /**
     * This exposes the private mutable flow itself, so writing through it changes the query
     * without triggering a search.
     */
    val queryState: MutableStateFlow<String> get() = _query

    private val _category = MutableStateFlow("Tutti") // Tutti, Film, Serie TV, Anime
    val category: StateFlow<String> = _category.asStateFlow()
    val categoryState: MutableStateFlow<String> get() = _category

    private val _results = MutableStateFlow<List<TmdbItem>>(emptyList())
    val results: StateFlow<List<TmdbItem>> = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val tmdbRepository = TmdbRepository()
    private val animeRepository = AnimeRepository().apply { setContext(application) }

    private var searchJob: Job? = null

    /**
     * Append a character to the query
     */
    fun appendToQuery(character: String) {
        _query.value = _query.value + character
        triggerSearch()
    }

    /**
     * Replace the query (typed in the search field)
     */
    fun onQueryChange(newQuery: String) {
        _query.value = newQuery
        triggerSearch()
    }

    /**
     * Trigger debounced search (waits 500ms before firing)
     */
    fun triggerSearch() {
        // Cancelling first stops an earlier keystroke's delay or running search at its next
        // suspension point, so mostly the latest query finishes.
        searchJob?.cancel()
        // For example, "ab" (length 2) clears results and starts nothing, while "abc" schedules a
        // search.
        if (_query.value.length < 3) {
            _results.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            SearchDebounce(this@SearchViewModel).run()
        }
    }

    /**
     * Search on movies/tv/anime based on query & category filter
     */
    suspend fun search() {
        _isLoading.value = true
        try {
            val q = _query.value
            val cat = _category.value

            // The Anime category never calls TMDB.
            if (cat == "Anime") {
                _results.value = animeRepository.searchAnime(q)
                return
            }
            
            val tmdbResults = tmdbRepository.searchMulti(q)

            // Under Tutti, TMDB results show first and are then replaced by the anime results
            // placed ahead of them.
            if (cat == "Tutti") {
                _results.value = tmdbResults
                // On anime search failure the TMDB results stay
                try {
                    val animeResults = animeRepository.searchAnime(q)
                    _results.value = animeResults + tmdbResults
                } catch (_: Exception) {
                }
                return
            }

            // Any other category string gives an empty list. Film and Serie TV keep only items
            // whose mediaType matches.
            _results.value = when (cat) {
                "Film" -> tmdbResults.filter { it.mediaType == "movie" }
                "Serie TV" -> tmdbResults.filter { it.mediaType == "tv" }
                else -> emptyList()
            }
        } catch (e: Exception) {
            // Failures from searchMulti, or from searchAnime under Anime, end here and empty the
            // results.
            e.printStackTrace()
            _results.value = emptyList()
        } finally {
            _isLoading.value = false
        }
    }
}
