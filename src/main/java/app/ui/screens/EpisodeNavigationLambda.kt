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
 * Starts playback of the episode for `season`/`episode`. Anime looks the episode up in the loaded
 * list and uses its href. Anything else builds the stream address from the ids.
 */
internal class EpisodeNavigationLambda(
   private val isAnime: Boolean,
   private val item: TmdbItem,
   private val season: Int,
   private val episode: Int,
   private val episodes: MutableState<List<TvEpisode>>,
   private val scope: CoroutineScope,
   private val context: Context,
   private val playbackState: MutableState<Any>,
   private val animeRepository: AnimeRepository,
   private val vixsrcService: VixsrcService,
   private val serverIndex: MutableIntState,
   private val autoPlay: Boolean,
   private val startPosition: Long,
   private val isLoading: MutableState<Boolean>,
   private val errorMessage: MutableState<String?>
) : () -> Unit {
   override fun invoke() {
      if (isAnime) {
         // Falls back to the last episode when the requested number is not in the list
         val selected = episodes.value.firstOrNull { it.episodeNumber == episode }
            ?: episodes.value.lastOrNull()
         // This is null only when the episode list is empty, and then nothing plays. An episode
         // with no href is passed as an empty string.
         if (selected != null) {
            playEpisode(
               scope,
               isAnime,
               item,
               context,
               playbackState,
               animeRepository,
               vixsrcService,
               serverIndex,
               autoPlay,
               startPosition,
               isLoading,
               errorMessage,
               selected.animeHref ?: "",
               selected
            )
         }
      } else {
         // The path is item id, season, then episode. Id 42, season 2, episode 5 gives
         // ".../tv/42/2/5?lang=it". No episode object is passed here.
         playEpisode(
            scope,
            isAnime,
            item,
            context,
            playbackState,
            animeRepository,
            vixsrcService,
            serverIndex,
            autoPlay,
            startPosition,
            isLoading,
            errorMessage,
            "https://vixsrc.to/api/tv/" + item.id + "/" + season + "/" + episode + "?lang=it",
            null
         )
      }
   }
}
