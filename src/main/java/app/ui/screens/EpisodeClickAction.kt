/*
 * Holds one episode's play request as a no-argument function, so a click handler can keep it and
 * call it later. On each call it picks the stream address and passes it, with all the captured
 * state, to playEpisode.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

internal class EpisodeClickAction(
    private val isAnime: Boolean,
    private val episode: TvEpisode,
    private val service: VixsrcService,
    private val item: TmdbItem,
    private val scope: CoroutineScope,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val animeRepository: AnimeRepository,
    private val seasonNumber: MutableIntState,
    private val useContinueItem: Boolean,
    private val initialPosition: Long,
    private val realTmdbIdState: MutableState<Int?>,
    private val continueItemState: MutableState<ContinueItem?>,
) : (() -> Unit) {
    override fun invoke() {
        // The address is built at call time. For anime it is the episode's animeHref, or an empty
        // string when that is null. Otherwise the service builds it from the item id, the season
        // number read when clicked, and the episode number. For example, season state 2 and
        // episode 5 ask for (item.id, 2, 5).
        playEpisode(
            scope, isAnime, item, context, loading,
            animeRepository, service, seasonNumber, useContinueItem,
            initialPosition, realTmdbIdState, continueItemState,
            if (isAnime) episode.animeHref ?: "" else service.getEpisodeUrl(item.id, seasonNumber.intValue, episode.episodeNumber),
            episode
        )
    }
}
