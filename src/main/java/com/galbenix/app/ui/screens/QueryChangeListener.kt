/*
 * Forwards every text change of the search field, unchanged, to SearchViewModel.onQueryChanged.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.viewmodel.SearchViewModel

internal class QueryChangeListener(
    private val viewModel: SearchViewModel
) : (String) -> Unit {
    override operator fun invoke(query: String) {
        viewModel.onQueryChanged(query)
    }
}
