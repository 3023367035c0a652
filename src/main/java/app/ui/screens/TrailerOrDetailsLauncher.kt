/*
 * Opens either a trailer search or the details screen for the item, depending on mode, which
 * defaults to 0.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem

class TrailerOrDetailsLauncher(
    private val context: Context,
    private val item: TmdbItem,
    private val mode: Int = 0
) : () -> Unit {
    override operator fun invoke() {
        when (mode) {
            // Ricerca del trailer
            0 -> {
                // The query is the item's display title followed by a fixed suffix. It is sent
                // both in the YouTube app URI and as a query extra.
                val query = item.displayTitle + " trailer ita"
                val youtubeIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube:$query")
                ).apply {
                    putExtra("query", query)
                }
                // If the app launch throws, for example because no app handles the scheme, a
                // browser search with the URL-encoded query is opened instead.
                try {
                    context.startActivity(youtubeIntent)
                } catch (e: Exception) {
                    // Fallback al browser
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query))
                    )
                    context.startActivity(browserIntent)
                }
            }
            // Apertura dei dettagli
            else -> {
                // Any mode other than 0 opens DetailsActivity with the item under the ITEM extra;
                // the cast throws if the item is not Serializable.
                val detailsIntent = Intent(context, DetailsActivity::class.java)
                detailsIntent.putExtra("ITEM", item as java.io.Serializable)
                context.startActivity(detailsIntent)
            }
        }
    }
}
