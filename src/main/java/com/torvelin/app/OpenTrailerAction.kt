/*
 * Opens a trailer search for the item's displayTitle with " trailer ita" appended. It first tries
 * a vnd.youtube intent that also carries the query as an extra. If startActivity throws any
 * exception, it opens a web search with the query URL-encoded instead.
 */
package com.torvelin.app

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.galbenix.app.data.models.TmdbItem

internal class OpenTrailerAction(
	private val item: TmdbItem,
	private val context: Context
) : () -> Unit {
override fun invoke() {
	val title = item.displayTitle
	val query = "$title trailer ita"
	val appIntent =
		Intent(Intent.ACTION_VIEW,
			Uri.parse("vnd.youtube:$query"))
	appIntent.putExtra("query", query)
	try {
		context.startActivity(appIntent)
	} catch (e: Exception) {
		// No YouTube app available: fall back to the web search
		val webIntent =
			Intent(Intent.ACTION_VIEW,
				Uri.parse(
					"https://www.youtube.com/results?search_query=" + Uri.encode(query)))
		context.startActivity(webIntent)
	}
}
}
