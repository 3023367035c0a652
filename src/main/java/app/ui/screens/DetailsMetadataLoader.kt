/*
 * Loads the metadata for a details screen and writes it into the Compose state holders passed to
 * the constructor. For anime, it reads the anime repository first, then searches TMDB by cleaned
 * title, picks a match and fetches that match's full TV details, all in sequence in the calling
 * coroutine. For other items, it launches separate IO coroutines, one per part (details, info and
 * cast for series; details and cast for films). These update their states at the same time and in
 * no fixed order.
 */
package app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.Genre
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.detailsScreenTvDetailsEffect
import com.galbenix.app.detailsScreenTvInfoEffect
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailsMetadataLoader(
    private val animeOnly: Boolean,
    private val animeRepository: AnimeRepository,
    private val item: TmdbItem,
    private val tmdbRepository: TmdbRepository,
    private val useFullLoad: Boolean,
    private val synopsisState: MutableState<String?>,
    private val imageUrlState: MutableState<String?>,
    private val tmdbIdState: MutableState<Int?>,
    private val detailsState: MutableState<TvShowDetails?>,
    private val seasonNumberState: MutableIntState,
    private val genresState: MutableState<List<Genre>>,
    private val runtimeState: MutableState<String?>,
    private val releaseDateState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val castState: MutableState<List<CastMember>>
) {
    /**
     * This is an extension on CoroutineScope so the non-anime branches can launch children in the
     * caller's scope; in those branches the function returns as soon as they are launched, without
     * waiting for them.
     */
    suspend fun CoroutineScope.load() {
        if (animeOnly) {
            // A missing href path is passed as an empty string, and repository values replace
            // state only when they are non-blank.
            val metadata = animeRepository.getAnimeMetadata(item.tvHrefPath ?: "")
            if (!metadata.synopsis.isNullOrBlank()) synopsisState.value = metadata.synopsis
            if (!metadata.imageUrl.isNullOrBlank()) imageUrlState.value = metadata.imageUrl

            try {
                val tmdbResults = tmdbRepository.searchTvMetadata(item.cleanAnimeTitle())
                // Prefer a result tagged with the animation genre (16)
                val bestMatch = if (animeOnly) {
                    tmdbResults.find { it.genreIds?.contains(16) == true } ?: tmdbResults.firstOrNull()
                } else {
                    tmdbResults.firstOrNull()
                }

                bestMatch?.let { tmdbItem ->
                    if (synopsisState.value.isNullOrBlank() && !tmdbItem.overview.isNullOrBlank()) {
                        synopsisState.value = tmdbItem.overview
                    }
                    tmdbIdState.value = tmdbItem.id
                    detailsState.value = tmdbRepository.getTvShowDetails(tmdbItem.id)
                    detailsState.value?.seasons?.let {
                        if (it.isNotEmpty()) {
                            // Season 1 wins when it exists; otherwise the first listed season is
                            // used. For example, seasons 0, 1, 2 give 1, while seasons 0 and 3
                            // give 0.
                            seasonNumberState.intValue = if (it.any { s -> s.seasonNumber == 1 }) 1 else it.first().seasonNumber
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure in the search or the details fetch is only logged, and states set
                // before it keep their values.
                e.printStackTrace()
            }
            // This runs after the try/catch, so loading ends on success, when there is no match,
            // and on error alike.
            loadingState.value = false

        } else if (useFullLoad) {
            // Per Serie: lancia i caricamenti in parallelo
            launch(Dispatchers.IO) {
                detailsScreenTvDetailsEffect(tmdbRepository, item, detailsState, seasonNumberState)
            }
            launch(Dispatchers.IO) {
                detailsScreenTvInfoEffect(tmdbRepository, item, genresState, runtimeState, releaseDateState, loadingState)
            }
            launch(Dispatchers.IO) {
                CastCreditsLoader(tmdbRepository, item, castState).load()
            }
        } else {
            // Per Film: nessuna lista stagioni
            launch(Dispatchers.IO) {
                loadMovieDetails(tmdbRepository, item, genresState, runtimeState, releaseDateState, loadingState)
            }
            launch(Dispatchers.IO) {
                loadCast(tmdbRepository, item, castState)
            }
        }
    }
}
