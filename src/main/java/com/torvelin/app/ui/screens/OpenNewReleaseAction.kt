/*
 * Click handler for a new-release card: starts DetailsActivity from the captured context, passing
 * the clicked item as the ITEM extra.
 */
package com.torvelin.app.ui.screens

import android.content.Context
import android.content.Intent
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem

internal class OpenNewReleaseAction(
    private val context: Context,
    private val item: TmdbItem
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtra("ITEM", item)
        context.startActivity(intent)
    }
}
