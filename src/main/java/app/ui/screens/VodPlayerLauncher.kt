/*
 * Suspending block that resolves a playable stream for an episode off the main thread and then
 * opens `VodPlayerActivity` with it. The intent carries the stream URL, optional request headers,
 * and identifiers for title, season and episode. If no stream is resolved, nothing is started.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class VodPlayerLauncher(private val context: Context, private val repository: AnimeRepository, private val episode: TvEpisode, private val item: TmdbItem, private val seasonNumber: Int, private val episodeNumber: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lookup runs on `Dispatchers.IO`, and execution then resumes in the caller's context
        // to build the intent and start the activity.
        val playable = withContext(Dispatchers.IO) { resolveEpisodeUrl(repository, episode) }
        // A null result means no stream was found, so the method returns without starting
        // anything.
        if (playable != null) {
            val intent = Intent(context, VodPlayerActivity::class.java).apply {
                putExtra("STREAM_URL", playable.url)
                
                val h = mutableMapOf<String, String>()
                // Extra headers are added only for URLs containing "vixcloud". `X-Vix-Referer` is
                // added only when an embed URL is present.
                if (playable.url.contains("vixcloud")) {
                    h["Referer"] = "https://vixcloud.cc/"
                    h["Origin"] = "https://vixcloud.cc"
                    playable.embedUrl?.let { h["X-Vix-Referer"] = it }
                }
                
                // Headers are packed into one string as `key:value` pairs separated by `|`.
                putExtra("HEADERS", h.entries.joinToString("|") { "${it.key}:${it.value}" })
                
                putExtra("TITLE", item.displayTitle)
                putExtra("TMDB_ID", item.id)
                putExtra("MEDIA_TYPE", "anime")
                putExtra("SEASON_NUMBER", seasonNumber)
                putExtra("EPISODE_NUMBER", episodeNumber)
                // Playback always starts from position zero.
                putExtra("INITIAL_POSITION", 0L)
            }
            context.startActivity(intent)
        }
    }
}
