/*
 * Series-tab variant of the continue-watching loader: it always uses the TV lookup and returns
 * null without calling the repository when tmdb_id is null or not positive.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.ContinueItem

suspend fun ContinueTvItemLoader(
    item: ContinueItem,
    viewModel: SeriesViewModel
): TmdbItem? {
    val meta =
        if (item.tmdb_id != null && item.tmdb_id > 0)
            viewModel.tmdbRepository.getTvShowInfo(item.tmdb_id)
        else null

    meta?.apply {
        // Scaled by 1000, as in ContinueItemLoader.
        lastPosition = item.position * 1000
        totalDuration = item.duration * 1000
        continueSeason = item.season_number
        continueEpisode = item.episode_number
    }

    return meta
}
