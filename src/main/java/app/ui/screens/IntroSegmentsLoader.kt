package app.ui.screens

import com.galbenix.app.data.repository.IntroRepository

/**
 * imdbId must be non-null; null throws NullPointerException before the repository is called.
 */
private suspend fun IntroSegmentsLoader(
    repository: IntroRepository,
    imdbId: Int?,
    isMovie: Boolean,
    seasonNumber: Int,
    episodeNumber: Int,
) = repository.getSegments(imdbId!!, isMovie, seasonNumber, episodeNumber)
