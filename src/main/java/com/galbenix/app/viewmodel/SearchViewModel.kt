/*
 * Keeps the search screen's query, filter, results and loading flag as StateFlows and reruns a
 * debounced search whenever the query or filter changes. Each change cancels the pending job.
 * Queries under three characters clear the results at once; longer ones start a coroutine that
 * waits 500 ms and then calls performSearch. The "Anime" filter searches only the anime
 * repository, other filters search TMDB and narrow by media type, and "Tutti" also appends anime
 * results.
 */
package com.galbenix.app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = TmdbRepository()
    /**
     * The anime repository receives the application context before any search can run.
     */
    private val animeRepository = AnimeRepository().apply { setContext(application) }

    // Stati esposti alla UI
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _activeFilter = MutableStateFlow("Tutti") // "Tutti", "Film", "Serie TV", "Anime"
    val activeFilter: StateFlow<String> = _activeFilter.asStateFlow()

    private val _results = MutableStateFlow<List<TmdbItem>>(emptyList())
    val results: StateFlow<List<TmdbItem>> = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the one pending or running search, which every new trigger cancels before launching
     * another.
     */
    private var searchJob: Job? = null

    fun onQueryChanged(newQuery: String) {
        _query.value = newQuery
        executeSearchWithDebounce()
    }

    fun onFilterChanged(newFilter: String) {
        _activeFilter.value = newFilter
        executeSearchWithDebounce()
    }

    fun clearSearch() {
        _query.value = ""
        _results.value = emptyList()
        // Cancels a pending search so it cannot fill the results again after they were cleared.
        searchJob?.cancel()
    }

    private fun executeSearchWithDebounce() {
        searchJob?.cancel()
        val currentQuery = _query.value
        // For example, "ab" empties the results and launches nothing, while "abc" schedules a
        // search.
        if (currentQuery.length < 3) {
            _results.value = emptyList()
            return
        }

        searchJob = viewModelScope.launch {
            // Quick typing cancels the job during this wait, so only the last change within 500 ms
            // reaches performSearch.
            delay(500) // Debounce di 500ms
            performSearch()
        }
    }

    private suspend fun performSearch() {
        try {
            _isLoading.value = true
            // Reads the current values when the search runs, not the values from when it was
            // scheduled.
            val searchTerm = _query.value
            val activeType = _activeFilter.value

            if (activeType == "Anime") {
                // Cerca solo tra gli anime
                val animeItems = animeRepository.searchAnime(searchTerm)
                _results.value = animeItems
            } else {
                // Legge TMDB API (Tutti, Film, Serie TV)
                val tmdbItems = repository.searchMulti(searchTerm)
                
                // Filtra i dati in base al filtro attivo; un filtro sconosciuto non mostra nulla
                val filtered = when (activeType) {
                    "Film" -> tmdbItems.filter { it.mediaType == "movie" }
                    "Serie TV" -> tmdbItems.filter { it.mediaType == "tv" }
                    "Tutti" -> tmdbItems
                    else -> emptyList()
                }
                // Published before the anime call, so TMDB results show while the anime search is
                // still running.
                _results.value = filtered
                
                // Se il filtro è "Tutti", aggiunge anche i risultati anime
                if (activeType == "Tutti") {
                    try {
                        val animeItems = animeRepository.searchAnime(searchTerm)
                        _results.value = tmdbItems + animeItems
                    } catch (e: Exception) {
                        // Se la ricerca anime fallisce restano i soli risultati TMDB
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation by a newer search does not empty the results the way a
            // failure does.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            _results.value = emptyList()
        } finally {
            // Also runs on cancellation; a replacing search sets the flag to true again when it
            // starts.
            _isLoading.value = false
        }
    }
}
