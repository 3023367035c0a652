package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService

/**
 * Movie stream load action.
 */
internal class LoadMovieStreamAction(
    private val item: TmdbItem,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val autoPlay: Boolean,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val animeRepository: AnimeRepository,
    private val vixsrcService: VixsrcService,
    private val streamLoadAttempts: MutableIntState,
    private val isAnime: Boolean,
    private val streamLoadTimeoutMs: Long,
    private val streamLoadError: MutableState<String?>,
    private val streamResult: MutableState<Any?>
) : Function0<kotlin.Unit> {
    /**
     * Each call starts a new load through launchStreamLoad, forwarding every field unchanged.
     */
    override fun invoke() {
        launchStreamLoad(
            scope = scope,
            autoPlay = autoPlay,
            item = item,
            context = context,
            isLoading = isLoading,
            animeRepository = animeRepository,
            vixsrcService = vixsrcService,
            streamLoadAttempts = streamLoadAttempts,
            isAnime = isAnime,
            streamLoadTimeoutMs = streamLoadTimeoutMs,
            streamLoadError = streamLoadError,
            streamResult = streamResult,
            seasonUrl = "https://vixsrc.to/api/movie/${item.id}?lang=it",
            animeIndex = null
        )
    }
}
