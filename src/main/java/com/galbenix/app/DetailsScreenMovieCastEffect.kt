/*
 * Requests movie credits through the repository and publishes a trimmed cast list to Compose state
 * in a single assignment.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/** Fetches movie credits and updates cast state (up to 15 members). */
suspend fun detailsScreenMovieCastEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    castList: MutableState<List<CastMember>>
) {
    val credits = try {
        repo.getCredits(item.id, "movie")
    } catch (_: Exception) {
        null
    }
    // A thrown request and missing cast data both end as an empty list, which replaces whatever
    // list was shown before.
    castList.value = credits?.cast?.take(15) ?: emptyList()
}
