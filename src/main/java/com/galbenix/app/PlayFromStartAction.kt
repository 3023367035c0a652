/*
 * Starts playback from position zero when invoked as a click handler. Movies go straight to
 * launchMovieStream. Series take their season and episode from the saved progress item. Anime
 * series resolve the episode's stream on the IO dispatcher and open VodPlayerActivity with stream,
 * header and position extras, while other series go to playVixsrcEpisode. Both Compose states are
 * read at click time, so a click before they are filled uses the defaults.
 */
package com.galbenix.app

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import app.ui.screens.resolveEpisodeUrl
import app.ui.screens.launchMovieStream
import app.ui.screens.playVixsrcEpisode

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The restart button's onClick: plays the movie, or the saved episode, from its start
internal class PlayFromStartAction(
    private val isSeries: Boolean,
    private val scope: CoroutineScope,
    private val isAnime: Boolean,
    private val vixsrc: VixsrcService,
    private val context: Context,
    private val item: TmdbItem,
    private val savedProgressItemState: MutableState<ContinueItem?>,
    private val episodesState: MutableState<List<TvEpisode>>,
    private val animeRepo: AnimeRepository
) : (() -> Unit) {
    override fun invoke() {
        if (!isSeries) {
            scope.launch {
                launchMovieStream(vixsrc, context, item)
            }
        } else {
            // With no saved progress, or with a missing number, playback starts at season 1,
            // episode 1.
            val savedSeason = savedProgressItemState.value?.season_number ?: 1
            val savedEpisode = savedProgressItemState.value?.episode_number ?: 1

            if (isAnime) {
                // Only the episode number is matched, so the saved season plays no part in the
                // choice. If no episode matches, the first loaded episode plays, and an empty list
                // makes the click do nothing.
                val epToPlay =
                    episodesState.value.find { it.episodeNumber == savedEpisode }
                        ?: episodesState.value.firstOrNull()
                if (epToPlay != null) {
                    scope.launch {
                        val info =
                            withContext(Dispatchers.IO) {
                                // A null result from resolution ends the click without any
                                // message.
                                resolveEpisodeUrl(animeRepo, epToPlay)
                            }
                        if (info != null) {
                            val intent = Intent(context, VodPlayerActivity::class.java)
                            intent.putExtra("STREAM_URL", info.url)
                            val headersMap = mutableMapOf<String, String>()
                            // Extra headers are set only for vixcloud URLs, and X-Vix-Referer only
                            // when an embed URL exists.
                            if (info.url.contains("vixcloud")) {
                                headersMap["Referer"] = "https://vixcloud.co/"
                                headersMap["Origin"] = "https://vixcloud.co"
                                info.embedUrl?.let { headersMap["X-Vix-Referer"] = it }
                            }
                            val headers = headersMap.entries.joinToString("|") { "${it.key}:${it.value}" }
                            intent.putExtra("HEADERS", headers)
                            intent.putExtra("TITLE", item.displayTitle)
                            intent.putExtra("TMDB_ID", item.id)
                            intent.putExtra("MEDIA_TYPE", "anime")
                            intent.putExtra("SEASON_NUMBER", savedSeason)
                            // The played episode's number is sent, also when the fallback picked
                            // another episode than the saved one.
                            intent.putExtra("EPISODE_NUMBER", epToPlay.episodeNumber)
                            // Position 0 makes the player start from the beginning rather than
                            // from the saved position.
                            intent.putExtra(
                                "INITIAL_POSITION",
                                0L
                            )
                            context.startActivity(intent)
                        }
                    }
                }
            } else {
                scope.launch {
                    playVixsrcEpisode(vixsrc, context, item, savedSeason, savedEpisode)
                }
            }
        }
    }
}
