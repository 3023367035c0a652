package app.ui.screens2

import androidx.compose.runtime.MutableState
import app.home.SearchViewModel

// Mode 0 deletes the last character of the query, any other mode appends a space.
internal class SearchClearAction(
    private val searchField: SearchViewModel,
    private val isSearching: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    /**
     * Both modes clear the searching flag before editing the query.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                isSearching.value = false
                // An empty query is left as is and no search runs, so take never gets a length of
                // -1, which would throw.
                if (searchField.queryState.value.isNotEmpty()) {
                    // Drops one character, e.g. "abc" becomes "ab".
                    searchField.queryState.value = searchField.queryState.value.take(searchField.queryState.value.length - 1)
                    searchField.triggerSearch()
                }
            }
            else -> {
                isSearching.value = false
                searchField.appendToQuery(" ")
            }
        }
    }
}
