/*
 * Asks the anime repository for an episode's stream, passing an empty href when animeHref is null.
 */
package app.ui.screens

import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository

internal suspend fun resolveEpisodeUrl(
    repository: AnimeRepository,
    episode: TvEpisode,
): AnimeRepository.StreamInfo? {
    return repository.getEpisodeVideoUrl(episode.animeHref ?: "")
}
