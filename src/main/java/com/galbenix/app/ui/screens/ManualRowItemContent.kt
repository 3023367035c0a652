/*
 * Renders the item at a given index of a TV lazy row as a poster card, reporting focus through the
 * supplied callback and opening DetailsActivity with that item on click.
 */
package com.galbenix.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import app.ui.components.PosterCard
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem

class ManualRowItemContent(
    private val items: List<TmdbItem>,
    private val onItemFocused: (TmdbItem) -> Unit,
    private val context: Context
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        PosterCard(
            item = item,
            onFocus = { onItemFocused(item) },
            onClick = {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("ITEM", item)
                context.startActivity(intent)
            }
        )
    }
}
