/*
 * Builds the click action that starts playback of one episode and passes it to playEpisode with
 * shared UI state. Anime items resolve an episode from the loaded list and play its own href.
 * Other items play a URL built from the item id, season and episode.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

internal class SeasonEpisodePlayAction(
   private val isAnime: Boolean,
   private val item: TmdbItem,
   private val season: Int,
   private val episode: Int,
   private val episodes: MutableState<List<TvEpisode>>,
   private val scope: CoroutineScope,
   private val context: Context,
   private val loadingState: MutableState<Boolean>,
   private val animeRepository: AnimeRepository,
   private val vixsrcService: VixsrcService,
   private val seasonState: MutableIntState,
   private val useContinueItem: Boolean,
   private val startPosition: Long,
   private val realTmdbIdState: MutableState<Int?>,
   private val continueItemState: MutableState<ContinueItem?>
) : () -> Unit {
   override fun invoke() {
      // Anime playback needs an entry from the episode list, because the href comes from that
      // entry rather than from season and episode numbers.
      if (isAnime) {
         // Falls back to the last episode when the requested number is not in the list
         val selected = episodes.value.firstOrNull { it.episodeNumber == episode }
            ?: episodes.value.lastOrNull()
         // With an empty episode list nothing is selected, and the click does nothing.
         if (selected != null) {
            // A missing animeHref is passed as an empty string; the selected episode object goes
            // along as the last argument.
            playEpisode(
               scope,
               isAnime,
               item,
               context,
               loadingState,
               animeRepository,
               vixsrcService,
               seasonState,
               useContinueItem,
               startPosition,
               realTmdbIdState,
               continueItemState,
               selected.animeHref ?: "",
               selected
            )
         }
      } else {
         // The URL joins the Endpoints.base result with "/api/tv/", the item id, season and
         // episode, plus "?lang=it". For example, id 1399, season 2 and episode 5 give
         // "/api/tv/1399/2/5?lang=it" after the base. No episode object is passed here.
         playEpisode(
            scope,
            isAnime,
            item,
            context,
            loadingState,
            animeRepository,
            vixsrcService,
            seasonState,
            useContinueItem,
            startPosition,
            realTmdbIdState,
            continueItemState,
            Endpoints.base("vixsrc.to") + "/api/tv/" + item.id + "/" + season + "/" + episode + "?lang=it",
            null
         )
      }
   }
}
