/*
 * Resolves a movie's stream and, only when that succeeds, opens the video player activity with the
 * stream URL, headers, title and ID passed as intent extras.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.VixsrcService

internal suspend fun launchMovieStream(
        service: VixsrcService,
        context: Context,
        item: TmdbItem
) {
    val result = service.extractStream(context, Endpoints.base("vixsrc.to") + "/api/movie/${item.id}?lang=it")
    // A null result does nothing: no player opens and no error is shown.
    if (result != null) {
        val intent = Intent(context, VodPlayerActivity::class.java).apply {
            putExtra("STREAM_URL", result.url)
            // All headers travel as one string, so {A=1, B=2} becomes "A: 1|B: 2".
            putExtra(
                    "HEADERS",
                    result.headers.entries.joinToString("|") { "${it.key}: ${it.value}" }
            )
            putExtra("TITLE", item.displayTitle)
            putExtra("TMDB_ID", item.id)
            putExtra("MEDIA_TYPE", "movie")
            putExtra("INITIAL_POSITION", 0L)
        }
        context.startActivity(intent)
    }
}
