/*
 * Fills the episode list for the selected season. Anime episodes come from the anime repository,
 * enriched with TMDB season data when possible. TV show episodes come from TMDB alone. For a
 * non-anime item that is not a TV show, or whose details are still null, nothing runs and the list
 * keeps its value.
 */
package app.ui.screens

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.TmdbRepository

internal suspend fun loadEpisodeList(
    isAnime: Boolean,
    animeRepository: AnimeRepository,
    item: TmdbItem,
    tmdbRepository: TmdbRepository,
    isTvShow: Boolean,
    loading: MutableState<Boolean>,
    animeTmdbId: State<Int?>,
    seasonNumber: IntState,
    episodesState: MutableState<List<TvEpisode>>,
    showDetails: State<TvShowDetails?>
) {
    if (isAnime) {
        loading.value = true
        val malEpisodes = animeRepository.getAnimeEpisodes(item.tvHrefPath ?: "")
        val tmdbId = animeTmdbId.value
        // Merging needs a TMDB id; without one, the anime episodes are shown as fetched.
        if (tmdbId != null) {
            try {
                val seasonData = tmdbRepository.getSeasonDetails(tmdbId, seasonNumber.intValue)
                val tmdbEpisodes = seasonData?.episodes ?: emptyList()
                episodesState.value = malEpisodes.map { malEp ->
                    val tmdbEp = tmdbEpisodes.find { it.episodeNumber == malEp.episodeNumber }
                    if (tmdbEp != null) {
                        malEp.copy(
                            name = tmdbEp.name,
                            overview = tmdbEp.overview,
                            stillPath = tmdbEp.stillPath
                        )
                    } else malEp
                }
            } catch (e: Exception) {
                // Any failure in the season fetch or the merge falls back to the unmerged anime
                // list.
                episodesState.value = malEpisodes
            }
        } else {
            episodesState.value = malEpisodes
        }
        loading.value = false
    } else if (isTvShow && showDetails.value != null) {
        loading.value = true
        val details = tmdbRepository.getSeasonDetails(item.id, seasonNumber.intValue)
        // A null season result becomes an empty list.
        episodesState.value = details?.episodes ?: emptyList()
        loading.value = false
    }
}
