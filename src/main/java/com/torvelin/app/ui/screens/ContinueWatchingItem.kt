/*
 * Renders one poster card per index in the movie continue-watching row of a lazy list. It reads
 * the list through the shared State, so recomposition follows its updates. Each card opens its
 * item through OpenContinueWatchingAction, and unchanged indices skip recomposition.
 */
package com.torvelin.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.torvelin.app.data.models.TmdbItem

internal class ContinueWatchingItem(
    private val movieContinueWatchingDelegate: State<List<TmdbItem>>,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed` = `$changed`
        // If the caller left the index bits under mask 112 empty, they are filled here: 32 when
        // composer.changed(index) reports a new index, 16 when it is the same.
        if ((`$changed` and 112) == 0) {
            `$changed` = `$changed` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Nothing changed and the composer allows skipping: reuse the previous content
        if ((`$changed` and 721) == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        val item = movieContinueWatchingOf(movieContinueWatchingDelegate)[index]
        // This row passes true and the flags 56 and 0 to PosterCard, where the new-release and
        // trending rows pass false, 8 and 2.
        PosterCard(item, true, OpenContinueWatchingAction(context, item), `$composer`, 56, 0)
    }
}
