/*
 * Fills a TV lazy row with one card per episode and starts playback of the picked episode when its
 * card is clicked. The class is itself a function over TvLazyListScope, so an instance can be
 * handed over directly as row content. Each card reads the episode list and the selected season
 * from the given Compose states while it composes. On click, every constructor value goes on to
 * playContent, together with either the episode's anime page link or a vixsrc episode URL.
 */
package com.galbenix.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import androidx.tv.foundation.lazy.list.TvLazyListScope
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own: it only reads the given states and passes them, with the other
 * values, on to playContent.
 */
internal class EpisodeRowItems(
    private val episodesState: MutableState<List<TvEpisode>>,
    private val isAnime: Boolean,
    private val item: TmdbItem,
    private val selectedSeasonState: MutableIntState,
    private val vixsrc: VixsrcService,
    private val scope: CoroutineScope,
    private val context: Context,
    private val extractingState: MutableState<Boolean>,
    private val animeRepo: AnimeRepository,
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val animeTmdbIdState: MutableState<Int?>,
    private val savedProgressItemState: MutableState<ContinueItem?>
) : (TvLazyListScope) -> Unit {
    override fun invoke(rowScope: TvLazyListScope) {
        // The count comes from the list's size when the row is built, and each index reads the
        // same state again, so an empty list gives no cards.
        rowScope.items(episodesState.value.size) { index ->
            val ep = episodesState.value[index]
            // Only used for the card's display; the click handler reads the season again, at click
            // time.
            val selSeason = selectedSeasonState.intValue
            // Only anime cards get a fallback image, the backdrop if set, else the poster; other
            // shows pass null.
            val posterUrl = if (isAnime) item.backdropPath ?: item.posterPath else null
            EpisodeCard(
                episode = ep,
                seasonNumber = selSeason,
                fallbackImageUrl = posterUrl,
                onClick = {
                    // Anime episodes play from their own page link, the rest from the vixsrc episode URL.
                    if (isAnime) {
                        // A null animeHref is sent as an empty string, and the episode object goes
                        // along as the last argument.
                        playContent(
                            scope,
                            isAnime,
                            item,
                            context,
                            extractingState,
                            animeRepo,
                            vixsrc,
                            selectedSeasonState,
                            isSeries,
                            savedProgress,
                            animeTmdbIdState,
                            savedProgressItemState,
                            ep.animeHref ?: "",
                            ep
                        )
                    } else {
                        // Built from the show id, the season read when clicked, and this episode's
                        // number.
                        val url = vixsrc.getEpisodeUrl(item.id, selectedSeasonState.intValue, ep.episodeNumber)
                        playContent(
                            scope,
                            isAnime,
                            item,
                            context,
                            extractingState,
                            animeRepo,
                            vixsrc,
                            selectedSeasonState,
                            isSeries,
                            savedProgress,
                            animeTmdbIdState,
                            savedProgressItemState,
                            url,
                            ep
                        )
                    }
                }
            )
        }
    }
}
