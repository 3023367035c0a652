/*
 * Gives each continue-watching entry a lazy-list key built from its id.
 */
package com.torvelin.app.ui.screens

import androidx.compose.runtime.State
import com.galbenix.app.data.models.TmdbItem

internal class MovieContinueWatchingKey(
    private val movieContinueWatchingDelegate: State<List<TmdbItem>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Reads value directly, so the key follows the current list; for id 42 the key is
        // cont_movie_42.
        return "cont_movie_" + movieContinueWatchingDelegate.value[index].id
    }
}
