/*
 * Turns one slot of a lazy list into an EpisodeCard for the episode at that index in the selected
 * season, and attaches an EpisodeClickAction built from the constructor's values. The
 * constructor's autoPlay, showId, progressState and errorState are passed on as useContinueItem,
 * initialPosition, realTmdbIdState and continueItemState.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import lazylist.LazyItemScope2
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one episode row. The click action gets the same state holders, so loading, anime id and
 * continue-item changes land in state shared with the screen.
 */
class EpisodeListItem(
    private val useBackdrop: Boolean,
    private val item: TmdbItem,
    private val episodes: MutableState<List<TvEpisode>>,
    private val selectedSeason: MutableIntState,
    private val service: VixsrcService,
    private val scope: CoroutineScope,
    private val context: Context,
    private val playingState: MutableState<Boolean>,
    private val repository: AnimeRepository,
    private val autoPlay: Boolean,
    private val showId: Long,
    private val progressState: MutableState<Int?>,
    private val errorState: MutableState<ContinueItem?>,
) {
    @Composable
    operator fun LazyItemScope2.invoke(index: Int) {
        // Reading episodes.value and selectedSeason here makes this row recompose when either
        // changes; an index outside the current list throws IndexOutOfBoundsException.
        val episode = episodes.value[index]
        val season = selectedSeason.intValue
        // Only anime rows get a fallback image: the backdrop if present, else the poster, else
        // null; non-anime rows always pass null.
        val imageUrl = if (useBackdrop) item.backdropPath ?: item.posterPath else null
        // A new click action is built on every recomposition, capturing this episode and the
        // season state holder rather than the season number read above.
        EpisodeCard(
            episode = episode,
            seasonNumber = season,
            fallbackImageUrl = imageUrl,
            onClick = EpisodeClickAction(
                isAnime = useBackdrop,
                episode = episode,
                service = service,
                item = item,
                scope = scope,
                context = context,
                loading = playingState,
                animeRepository = repository,
                seasonNumber = selectedSeason,
                useContinueItem = autoPlay,
                initialPosition = showId,
                realTmdbIdState = progressState,
                continueItemState = errorState,
            ),
        )
    }
}
