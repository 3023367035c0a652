/*
 * Fetches TV or movie details for a saved continue-watching entry and copies its saved progress
 * and episode onto the result.
 */
package com.galbenix.app.viewmodel

import android.util.Log
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.ContinueItem

suspend fun HomeViewModel.mapContinueItem(cw: ContinueItem): TmdbItem? {
        val tmdbId = cw.tmdb_id
        // Null or non-positive ids skip the lookup and return null, and any media_type other than
        // "tv" is fetched as a movie.
        val item = if (tmdbId != null && tmdbId > 0) {
            if (cw.media_type == "tv") repository.getTvShowInfo(tmdbId)
            else repository.getMovieDetails(tmdbId)
        } else null

        item?.apply {
            // Saved values are multiplied by 1000, so 90 becomes 90000.
            lastPosition = cw.position * 1000L
            totalDuration = cw.duration * 1000L
            continueSeason = cw.season_number
            continueEpisode = cw.episode_number
        }
        
        Log.d("HomeViewModel", "Mapped CW Item: ${item?.displayTitle} (${item?.lastPosition}/${item?.totalDuration})")
        return item
    }
