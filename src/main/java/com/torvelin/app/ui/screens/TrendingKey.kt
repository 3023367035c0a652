/*
 * Keys trending cards by the id at index + 1, the same offset TrendingItem uses to pick each card.
 */
package com.torvelin.app.ui.screens

import androidx.compose.runtime.State
import com.galbenix.app.data.models.TmdbItem

internal class TrendingKey(
    private val trendingDelegate: State<List<TmdbItem>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        trendingDelegate.value[index + 1].id
}
