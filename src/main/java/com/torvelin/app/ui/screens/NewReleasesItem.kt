/*
 * Renders one poster card per index in the new-releases row, reading the shared list State. Each
 * card opens its item through OpenNewReleaseAction, and unchanged indices skip recomposition.
 */
package com.torvelin.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.torvelin.app.data.models.TmdbItem

internal class NewReleasesItem(
    private val newReleasesDelegate: State<List<TmdbItem>>,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed` = `$changed`
        // An empty index slot under mask 112 is set to 32 if the index changed, 16 if not, before
        // the skip test below.
        if ((`$changed` and 112) == 0) {
            `$changed` = `$changed` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Nothing changed and the composer allows skipping: reuse the previous content
        if ((`$changed` and 721) == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // The index maps straight onto the list with no offset, matching NewReleasesKey.
        val item = newReleasesOf(newReleasesDelegate)[index]
        PosterCard(item, false, OpenNewReleaseAction(context, item), `$composer`, 8, 2)
    }
}
