package com.galbenix.app.ui.screens

import com.galbenix.app.viewmodel.SearchViewModel

import kotlin.jvm.internal.l_2

/**
 * Forwards every text change to the view model unchanged, including the empty string.
 */
internal class QueryChangeListener(
    private val viewModel: SearchViewModel
) : l_2(1), (String) -> Unit {
    override operator fun invoke(p1: String) {
        viewModel.onQueryChanged(p1)
    }
}
