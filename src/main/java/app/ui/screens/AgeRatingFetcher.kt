/*
 * Loads an age rating from TmdbRepository for a movie or TV id and stores it in the given state;
 * failures are only logged.
 */
package app.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.repository.TmdbRepository

suspend fun ageRatingFetcher(isTv: Boolean, tmdbId: Int?, ageRatingState: MutableState<String?>) {
    try {
        val repo = TmdbRepository()
        val type = if (isTv) "tv" else "movie"
        // A null tmdbId throws here and is caught below, which leaves ageRatingState unchanged.
        val rating = repo.getAgeRating(type, tmdbId!!)
        ageRatingState.value = rating
    } catch (e: Exception) {
        Log.e("VodPlayerActivity", "Rating fetch failed", e)
    }
}
