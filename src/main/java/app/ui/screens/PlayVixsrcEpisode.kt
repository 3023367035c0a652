/*
 * Resolves one TV episode's stream through VixsrcService and, when found, starts VodPlayerActivity
 * on it with its request headers and the episode's identity.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.VixsrcService

/** Resolves a series episode's stream and opens the player at its start. */
internal suspend fun playVixsrcEpisode(vixsrc: VixsrcService, context: Context, item: TmdbItem, sNum: Int, eNum: Int) {
    // Builds the episode URL from the item id, season and episode, then extracts the stream from
    // it; a null result opens nothing.
    val streamData =
        vixsrc.extractStream(context, vixsrc.getEpisodeUrl(item.id, sNum, eNum))
    if (streamData != null) {
        val intent = Intent(context, VodPlayerActivity::class.java)
        intent.putExtra("STREAM_URL", streamData.url)
        // Headers are joined into one string, e.g. {A=1, B=2} becomes "A:1|B:2".
        intent.putExtra(
            "HEADERS",
            streamData.headers.entries.joinToString("|") { "${it.key}:${it.value}" })
        intent.putExtra("TITLE", item.displayTitle)
        intent.putExtra("TMDB_ID", item.id)
        intent.putExtra("MEDIA_TYPE", "tv")
        intent.putExtra("SEASON_NUMBER", sNum)
        intent.putExtra("EPISODE_NUMBER", eNum)
        // Episodes opened here always start from zero.
        intent.putExtra(
            "INITIAL_POSITION",
            0L
        )
        context.startActivity(intent)
    }
}
