package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler for one episode row; the stream URL is built on each invoke, so seasonNumber is
 * read at click time.
 */
private class EpisodeClickAction(
    private val isAnime: Boolean,
    private val episode: TvEpisode,
    private val service: VixsrcService,
    private val item: TmdbItem,
    private val scope: CoroutineScope,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val animeRepository: AnimeRepository,
    private val seasonNumber: MutableIntState,
    private val isResumed: Boolean,
    private val delayMillis: Long,
    private val playerState: MutableState<VideoPlayerInfo?>,
    private val errorState: MutableState<String?>,
) : (() -> Unit) {
    override fun invoke() {
        launchStreamLoad(
            scope, isAnime, item, context, loading,
            animeRepository, service, seasonNumber, isResumed,
            delayMillis, playerState, errorState,
            if (isAnime) episode.animeHref ?: "" else service.getEpisodeUrl(item.id, seasonNumber.intValue, episode.episodeNumber),
            episode
        )
    }
}
