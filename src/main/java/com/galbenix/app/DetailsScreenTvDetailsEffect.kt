/*
 * Stores the fetched TV show details, then picks the season the selector should start on from the
 * returned seasons.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.TmdbRepository

/**
 * Fetches TV show details (seasons) and sets initial selected season (prefers 1, else first available).
 */
suspend fun detailsScreenTvDetailsEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    tvDetails: MutableState<TvShowDetails?>,
    selectedSeason: MutableIntState
) {
    // This call has no try/catch, so any exception propagates to the caller and no state changes.
    val details = repo.getTvShowDetails(item.id)
    tvDetails.value = details
    details?.seasons?.let { seasonList ->
        if (seasonList.isNotEmpty()) {
            val hasSeason1 = seasonList.any { it.seasonNumber == 1 }
            // For example, seasons 0, 1 and 2 select 1, and seasons 0 and 3 select 0. A null or
            // empty list leaves the selection untouched.
            selectedSeason.intValue = if (hasSeason1) 1 else seasonList.first().seasonNumber
        }
    }
}
