/*
 * Fetches intro segments for a movie or an episode, either directly or through a class that stores
 * the arguments and fetches when invoked.
 */
package app.ui.screens

import com.galbenix.app.data.repository.IntroRepository

/**
 * Callers must pass a non-null imdbId, because the !! throws before the repository is asked.
 */
internal suspend fun loadIntroSegments(
    repository: IntroRepository,
    imdbId: Int?,
    isMovie: Boolean,
    seasonNumber: Int,
    episodeNumber: Int,
) = repository.getSegments(imdbId!!, isMovie, seasonNumber, episodeNumber)

/** The segments of [id]; [isTv] is the reverse of the repository's isMovie. */
class SkipIntroLoader(
    private val repository: IntroRepository,
    private val id: Int,
    private val isTv: Boolean,
    private val season: Int,
    private val episode: Int,
) {
    suspend operator fun invoke() = loadIntroSegments(repository, id, !isTv, season, episode)
}
