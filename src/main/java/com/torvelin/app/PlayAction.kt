/*
 * Starts playback of a movie or series episode by resolving a stream through VixsrcService in a
 * coroutine. If that succeeds, it opens VodPlayerActivity with the stream URL, headers, title, id,
 * media type and start position as extras. Series also pass season and episode, taken from saved
 * progress.
 */
package com.torvelin.app

import android.content.Context
import android.content.Intent
import b5.w_2
import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.VixsrcService
import j0.h1_2
import kotlinx.coroutines.launch

class PlayAction : Function0<Unit> {
    private val isSeries: Boolean
    private val scope: w_2
    private val vixsrc: VixsrcService
    private val context: Context
    private val item: TmdbItem
    private val savedProgressItemDelegate: h1_2

    override fun invoke() {
        if (!isSeries) {
            scope.launch {
                // Movies use the path movie/{id}, with no season or episode.
                val fullUrl = "https://vixsrc.to/movie/${item.id}"
                val result = vixsrc.extractStream(context, fullUrl)
                if (result != null) {
                    val intent = Intent(context, VodPlayerActivity::class.java)
                    intent.putExtra("STREAM_URL", result.url)
                    // Headers are flattened to "key:value" pairs joined by "|", e.g. {a=1, b=2}
                    // becomes "a:1|b:2".
                    intent.putExtra("HEADERS", result.headers.entries.joinToString("|") { "${it.key}:${it.value}" })
                    intent.putExtra("TITLE", item.displayTitle)
                    intent.putExtra("TMDB_ID", item.id)
                    intent.putExtra("MEDIA_TYPE", "movie")
                    intent.putExtra("INITIAL_POSITION", 0L)
                    context.startActivity(intent)
                }
            }
        } else {
            // Season and episode are read from saved progress before the coroutine starts; missing
            // progress gives 1 for each, so the URL ends in /1/1.
            val season = savedProgressItemState(savedProgressItemDelegate)?.season_number ?: 1
            val episode = savedProgressItemState(savedProgressItemDelegate)?.episode_number ?: 1
            scope.launch {
                val fullUrl = "https://vixsrc.to/tv/${item.id}/${season}/${episode}"
                val result = vixsrc.extractStream(context, fullUrl)
                // A null result ends silently: no activity starts and no message is shown.
                if (result != null) {
                    val intent = Intent(context, VodPlayerActivity::class.java)
                    intent.putExtra("STREAM_URL", result.url)
                    intent.putExtra("HEADERS", result.headers.entries.joinToString("|") { "${it.key}:${it.value}" })
                    intent.putExtra("TITLE", item.displayTitle)
                    intent.putExtra("TMDB_ID", item.id)
                    intent.putExtra("MEDIA_TYPE", "tv")
                    intent.putExtra("SEASON_NUMBER", season)
                    intent.putExtra("EPISODE_NUMBER", episode)
                    // Start position is 0 here; saved progress supplies only season and episode.
                    intent.putExtra("INITIAL_POSITION", 0L)
                    context.startActivity(intent)
                }
            }
        }
    }

    constructor(isSeries: Boolean, scope: w_2, vixsrc: VixsrcService, context: Context, item: TmdbItem, savedProgressItemDelegate: h1_2) {
        this.isSeries = isSeries
        this.scope = scope
        this.vixsrc = vixsrc
        this.context = context
        this.item = item
        this.savedProgressItemDelegate = savedProgressItemDelegate
    }
}
