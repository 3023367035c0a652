/*
 * Starts playback when a details screen's play action fires. With no saved progress it streams the
 * item from the start, even for series. Otherwise it reads the season and episode from the shared
 * continue state. It then launches either the episode player, for TV series, or the vixsrc episode
 * stream. All of this runs on the supplied scope, so invoke returns at once.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContinueWatchingLauncher(
    val hasContinueState: Boolean,
    val coroutineScope: CoroutineScope,
    val isTvSeries: Boolean,
    val vixsrcService: VixsrcService,
    val context: Context,
    val tmdbItem: TmdbItem,
    val continueState: MutableState<ContinueItem?>,
    val episodesState: MutableState<List<TvEpisode>>,
    val animeRepository: AnimeRepository
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        if (!hasContinueState) {
            coroutineScope.launch {
                launchMovieStream(vixsrcService, context, tmdbItem)
            }
            return
        }
        val item = continueState.value
        // When there is no saved item or value, playback falls back to season 1, episode 1.
        val seasonNumber = item?.season_number ?: 1
        val episodeNumber = item?.episode_number ?: 1

        if (isTvSeries) {
            // The lookup matches on episode number only. If that number is not in the list, the
            // first loaded episode is used while episodeNumber is still passed on. For example, a
            // saved episode 7 with episodes 1–5 loaded plays episode 1's entry with number 7. An
            // empty list launches nothing.
            val episode = episodesState.value.find { it.episodeNumber == episodeNumber }
                ?: episodesState.value.firstOrNull()
            
            if (episode != null) {
                coroutineScope.launch {
                    VodPlayerLauncher(context, animeRepository, episode, tmdbItem, seasonNumber, episodeNumber)
                }
            }
        } else {
            coroutineScope.launch {
                playVixsrcEpisode(vixsrcService, context, tmdbItem, seasonNumber, episodeNumber)
            }
        }
    }
}
