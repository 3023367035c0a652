/*
 * Returns the id of the result at a given index, reading the results state anew on each call; an
 * out-of-range index throws.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

import androidx.compose.runtime.State

internal class ResultIdSelector(
    private val resultsState: State<List<TmdbItem>>
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = resultsState.value[i].id
}
