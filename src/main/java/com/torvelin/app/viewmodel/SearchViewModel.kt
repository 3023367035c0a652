/*
 * Holds the search screen's state as read-only flows and runs a debounced search when the query or
 * the filter changes. Both change handlers store the new value and restart one shared job, so only
 * the latest input reaches searchMulti. The results are then narrowed by the active filter label.
 */
package com.torvelin.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchViewModel(private val repository: TmdbRepository = TmdbRepository()) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()

    private val _activeFilter = MutableStateFlow("Tutti")
    val activeFilter = _activeFilter.asStateFlow()

    private val _results = MutableStateFlow<List<TmdbItem>>(emptyList())
    val results = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private var searchJob: Job? = null

    fun onQueryChanged(newQuery: String) {
        _query.value = newQuery
        executeSearchWithDebounce()
    }

    fun onFilterChanged(newFilter: String) {
        _activeFilter.value = newFilter
        executeSearchWithDebounce()
    }

    private fun executeSearchWithDebounce() {
        // Cancelling first means that typing "abc" and then "abcd" within 500 ms searches only for
        // "abcd".
        searchJob?.cancel()
        
        // Queries shorter than three characters clear the list at once and start no search.
        if (_query.value.length < 3) {
            _results.value = emptyList()
            return
        }

        searchJob = viewModelScope.launch {
            delay(500) // 500ms debounce
            performSearch()
        }
    }

    private suspend fun performSearch() {
        _isLoading.value = true
        try {
            // The query is read after the delay, so the search uses the latest text.
            val rawResults = repository.searchMulti(_query.value)
            
            // Filter by active tab
            _results.value = rawResults.filter { item ->
                when (_activeFilter.value) {
                    "Film" -> item.mediaType == "movie"
                    "Serie TV" -> item.mediaType == "tv"
                    "Tutti" -> item.mediaType == "movie" || item.mediaType == "tv"
                    else -> false
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing lets a superseded search end without clearing the list as the generic
            // catch would.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            _results.value = emptyList()
        } finally {
            // This also runs on cancellation, so the loading flag drops even while a newer search
            // is pending.
            _isLoading.value = false
        }
    }

    fun clearSearch() {
        _query.value = ""
        _results.value = emptyList()
        searchJob?.cancel()
    }
}
