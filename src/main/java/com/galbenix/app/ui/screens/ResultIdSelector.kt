package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

import j0.p3_2

import kotlin.jvm.internal.l_2

internal class ResultIdSelector(
    private val resultsDelegate: p3_2<List<TmdbItem>>
) : l_2(1), (Int) -> Any? {
    /**
     * Key for the lazy list: the item id at index i, so focus and state follow an item when
     * results are reordered. Throws if i is past the current list.
     */
    override operator fun invoke(i: Int): Any? = searchResults(resultsDelegate)[i].id
}
