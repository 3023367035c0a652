/*
 * Returns the new-release entry's own id, unprefixed, as its lazy-list key.
 */
package com.torvelin.app.ui.screens

import androidx.compose.runtime.State
import com.galbenix.app.data.models.TmdbItem

internal class NewReleasesKey(
    private val newReleasesDelegate: State<List<TmdbItem>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        newReleasesDelegate.value[index].id
}
