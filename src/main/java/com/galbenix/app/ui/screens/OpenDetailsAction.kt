package com.galbenix.app.ui.screens

import android.content.Context
import android.content.Intent
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem

/**
 * Opens the details screen for the item captured at construction.
 */
class OpenDetailsAction(
    private val context: Context,
    private val item: TmdbItem
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, DetailsActivity::class.java)
        // The item goes as a Serializable extra; the key must match DetailsActivity.
        intent.putExtra("ITEM", item)
        context.startActivity(intent)
    }
}
