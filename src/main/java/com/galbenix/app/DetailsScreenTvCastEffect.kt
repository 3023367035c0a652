/*
 * Requests TV credits through the repository and stores at most fifteen cast members in Compose
 * state.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/** Fetches TV credits and updates cast state (up to 15 members). */
suspend fun detailsScreenTvCastEffect(
    repo: TmdbRepository,
    item: TmdbItem,
    castList: MutableState<List<CastMember>>
) {
    val credits = try {
        repo.getCredits(item.id, "tv")
    } catch (_: Exception) {
        null
    }
    // A failed request or absent cast data gives an empty list, never the previous value.
    castList.value = credits?.cast?.take(15) ?: emptyList()
}
