/*
 * Resolves a TMDB id for the current title, loads its skip-intro segments off the main thread and
 * publishes them into shared state, logging each step.
 */
package app.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.IntroResult
import com.galbenix.app.data.repository.IntroRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkipIntroFetcher(
    private val realTmdbId: Int?,
    private val tmdbId: Int?,
    private val mediaType: String,
    private val season: Int,
    private val episode: Int,
    private val introRepository: IntroRepository,
    private val resultState: MutableState<IntroResult>,
) {
    suspend fun CoroutineScope.invoke() {
        // When both are set, realTmdbId is used and tmdbId is ignored.
        val id = realTmdbId ?: tmdbId
        // Any media type other than exactly "movie" is handled as TV, so an empty or unknown value
        // counts as a series.
        val isTv = mediaType != "movie"
        Log.e(
            "VixDebug",
            "SkipIntro: finalRealId=$id isTv=$isTv season=$season episode=$episode",
        )
        // A missing or non-positive id ends the call before loading, leaving resultState at its
        // previous value.
        if (id == null || id <= 0) {
            Log.e("VixDebug", "SkipIntro: SKIPPED - finalRealId is null or <= 0")
            return
        }
        try {
            // Segments are loaded on the IO dispatcher
            resultState.value = withContext(Dispatchers.IO) {
                // The loader runs on Dispatchers.IO, and its result is assigned after switching
                // back to the caller's context.
                with(SkipIntroLoader(introRepository, id, isTv, season, episode)) { invoke() }
            }
            Log.e(
                "VixDebug",
                "SkipIntro: Found ${resultState.value.segments.size} segments for id=$id",
            )
            for (seg in resultState.value.segments) {
                Log.e(
                    "VixDebug",
                    "  Segment: type=${seg.type} start=${seg.startMs} end=${seg.endMs}",
                )
            }
        } catch (e: Exception) {
            // Any failure is only logged; resultState keeps whatever it held before.
            Log.e("VixDebug", "Error fetching segments", e)
        }
    }
}
