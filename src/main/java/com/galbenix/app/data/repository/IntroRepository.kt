/*
 * Fetches the skippable segments of one title on the IO dispatcher and always returns an
 * IntroResult. The JSON reply's segments are added to result.segments in order; on any failure the
 * error is logged and the result is returned as it stands.
 */
package com.galbenix.app.data.repository

import android.util.Log
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.IntroResult
import com.galbenix.app.data.models.IntroSegment
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Skippable spans (intro, recap, credits) of a film or an episode; an empty result when none are known. */
class IntroRepository {
    suspend fun getSegments(id: Int, isMovie: Boolean, season: Int, episode: Int): IntroResult = withContext(Dispatchers.IO) {
        IntroResult().also { result ->
            try {
                // Season and episode are sent for films too; only the type parameter tells the
                // service which kind of id it gets.
                val url = Endpoints.base("intro.example") + "/api/v1/segments?tmdb_id=$id&type=${if (isMovie) "movie" else "tv"}" +
                    "&season=$season&episode=$episode"
                val segments = JSONObject(URL(url).readText()).getJSONArray("segments")
                for (i in 0 until segments.length()) {
                    val segment = segments.getJSONObject(i)
                    result.segments.add(IntroSegment(segment.getString("type"), segment.getLong("start_ms"), segment.getLong("end_ms")))
                }
            } catch (e: Exception) {
                // A failure partway through the loop keeps the segments already added, so a caller
                // can receive a partial list.
                Log.e("IntroRepository", "Segments not loaded for $id", e)
            }
        }
    }
}
