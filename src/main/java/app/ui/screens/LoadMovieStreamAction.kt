/*
 * Packs everything needed to start a movie stream into a no-argument callable, so it can be passed
 * wherever a plain () -> Unit click handler is expected. Calling it hands the stored states,
 * services and resume settings to playEpisode, which does the loading, together with a movie API
 * URL built from the item's id.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService

/**
 * Movie stream load action.
 */
internal class LoadMovieStreamAction(
    private val item: TmdbItem,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isAnime: Boolean,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val animeRepository: AnimeRepository,
    private val vixsrcService: VixsrcService,
    private val seasonState: MutableIntState,
    private val useContinueItem: Boolean,
    private val initialPosition: Long,
    private val realTmdbIdState: MutableState<Int?>,
    private val continueItemState: MutableState<ContinueItem?>
) : Function0<kotlin.Unit> {
    /**
     * Each call starts a new load through playEpisode, forwarding every field unchanged.
     */
    override fun invoke() {
        // The URL is the Endpoints base for the host plus the movie path and the Italian language
        // query; for item.id 123 it ends in "/api/movie/123?lang=it". The final argument is always
        // null for this movie action.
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
            initialPosition,
            realTmdbIdState,
            continueItemState,
            Endpoints.base("vixsrc.to") + "/api/movie/${item.id}?lang=it",
            null
        )
    }
}
