/*
 * Waits 500 ms, then searches; cancelling during the wait skips the search.
 */
package app.home

import kotlinx.coroutines.delay

class SearchDebounce(private val searchViewModel: SearchViewModel) {
    suspend fun run() {
        delay(500)
        searchViewModel.search()
    }
}
