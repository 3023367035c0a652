package app.ui.screens2

import androidx.compose.runtime.MutableState
import app.home.SearchViewModel

// Mode 0 deletes the last character of the query, any other mode appends a space.
internal class SearchClearAction(
    private val searchViewModel: SearchViewModel,
    private val searchFieldFocused: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    /**
     * Both modes clear the search field's focus flag before editing the query.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                searchFieldFocused.value = false
                // An empty query is left as is and no search runs, so take never gets a length of
                // -1, which would throw.
                if (searchViewModel.queryState.value.isNotEmpty()) {
                    // Drops one character, e.g. "abc" becomes "ab".
                    searchViewModel.queryState.value = searchViewModel.queryState.value.take(searchViewModel.queryState.value.length - 1)
                    searchViewModel.triggerSearch()
                }
            }
            else -> {
                searchFieldFocused.value = false
                searchViewModel.appendToQuery(" ")
            }
        }
    }
}
