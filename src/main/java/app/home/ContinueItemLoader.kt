/*
 * Looks up TMDB metadata for one continue-watching entry (TV lookup when media_type is "tv", movie
 * lookup otherwise) and copies its saved progress onto the result; an absent or non-positive id
 * returns null.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.ContinueItem

suspend fun ContinueItemLoader(
    item: ContinueItem,
    viewModel: HomeViewModel
): TmdbItem? {

    val meta =
        if (item.tmdb_id == null || item.tmdb_id <= 0) null
        else if (item.media_type == "tv")
            viewModel.tmdbRepository.getTvShowInfo(item.tmdb_id)
        else
            viewModel.tmdbRepository.getMovieDetails(item.tmdb_id)

    meta?.apply {
        // Progress is scaled by 1000, so a stored 90 becomes 90000.
        lastPosition = item.position * 1000
        totalDuration = item.duration * 1000
        continueSeason = item.season_number
        continueEpisode = item.episode_number
    }

    return meta
}
