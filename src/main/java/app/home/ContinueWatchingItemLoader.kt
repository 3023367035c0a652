/*
 * Builds a continue-watching TmdbItem by fetching TV or movie details by TMDB id, then copies the
 * saved progress, season and episode onto it.
 */
package app.home

import android.util.Log
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.ContinueItem

internal class ContinueWatchingItemLoader(private val continueItem: ContinueItem, private val viewModel: HomeViewModel) {
    suspend operator fun invoke(): TmdbItem? {
        val tmdbId = continueItem.tmdb_id
        // A null or non-positive id yields null without any fetch; any media_type other than "tv"
        // is looked up as a movie.
        val mappedItem = if (tmdbId == null || tmdbId <= 0) null else if (continueItem.media_type == "tv") viewModel.tmdbRepository.getTvShowInfo(tmdbId) else viewModel.tmdbRepository.getMovieDetails(tmdbId)
        // Saved position and duration are multiplied by 1000, so a stored position of 90 becomes
        // 90000.
        mappedItem?.apply { lastPosition = continueItem.position * 1000L; totalDuration = continueItem.duration * 1000L; continueSeason = continueItem.season_number; continueEpisode = continueItem.episode_number }
        Log.d("HomeViewModel", "Mapped CW Item: ${mappedItem?.displayTitle} (${mappedItem?.lastPosition}/${mappedItem?.totalDuration})")
        return mappedItem
    }
}
