package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/** Fetches the age rating for the item ("tv" or "movie") and updates state. */
suspend fun detailsScreenAgeRatingEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    ageRating: MutableState<String?>
) {
    // The repository takes the media type as a path-style string, so only "tv" or "movie" are
    // passed here.
    val type = if (item.isSeries) "tv" else "movie"
    ageRating.value = repo.getAgeRating(type, item.id)
}
