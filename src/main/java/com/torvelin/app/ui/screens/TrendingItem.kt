/*
 * Renders poster cards for the trending row from the shared list State. It shifts each index by
 * one, and unchanged indices skip recomposition.
 */
package com.torvelin.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.torvelin.app.data.models.TmdbItem

internal class TrendingItem(
    private val trendingDelegate: State<List<TmdbItem>>,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed` = `$changed`
        // An empty index slot under mask 112 becomes 32 for a changed index, 16 for an unchanged
        // one.
        if ((`$changed` and 112) == 0) {
            `$changed` = `$changed` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Nothing changed and the composer allows skipping: reuse the previous content
        if ((`$changed` and 721) == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // Offset by one: index 0 shows list entry 1, so entry 0 never appears in this row, and an
        // index equal to the last position throws.
        val item = trendingOf(trendingDelegate)[index + 1]
        PosterCard(item, false, OpenTrendingAction(context, item), `$composer`, 8, 2)
    }
}
