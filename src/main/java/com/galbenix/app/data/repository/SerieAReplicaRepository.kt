/*
 * Reads the Serie A replay sections and resolves one tile to its stream URL. Both calls run on the
 * IO dispatcher and make a plain GET. Gson parses the body into a private wrapper class. A non-200
 * status or any exception gives an empty list or null, so callers never see an error.
 */
package com.galbenix.app.data.repository

import android.util.Log
import com.galbenix.app.data.Endpoints
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The Serie A replays: sections of tiles, and the stream of a playable tile. */
class SerieAReplicaRepository {
    private val TAG = "SerieARepo"
    /**
     * Built once, when the repository is constructed, from the endpoint base.
     */
    private val BASE_URL = Endpoints.base("replay.example") + "/api/seriea"
    private val gson = Gson()

    /**
     * Gson fills these wrappers by field name, so the JSON keys must be "sections" and "url".
     */
    private class SectionsResponse(val sections: List<SerieASection>?)
    private class StreamResponse(val url: String?)

    suspend fun getSections(): List<SerieASection> = withContext(Dispatchers.IO) {
        try {
            val conn = URL("$BASE_URL/sections").openConnection() as HttpURLConnection
            if (conn.responseCode == HttpURLConnection.HTTP_OK)
                // A 200 reply without a sections key still yields an empty list, not null.
                gson.fromJson(conn.inputStream.bufferedReader().use { it.readText() }, SectionsResponse::class.java).sections ?: emptyList()
            else emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get sections", e)
            emptyList()
        }
    }

    suspend fun getStreamUrl(tileId: String): String? = withContext(Dispatchers.IO) {
        try {
            // The tile id is URL-encoded, so an id with spaces or '&' stays one query value.
            val conn = URL("$BASE_URL/play?id=${URLEncoder.encode(tileId, "UTF-8")}").openConnection() as HttpURLConnection
            if (conn.responseCode == HttpURLConnection.HTTP_OK)
                // Null when the JSON has no url, which the caller gets just as it gets a failed
                // request.
                gson.fromJson(conn.inputStream.bufferedReader().use { it.readText() }, StreamResponse::class.java).url
            else null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get stream", e)
            null
        }
    }
}
