/*
 * Talks to a remote panel's HTTP API through HttpURLConnection for sign-in, profiles, favorites
 * and watch progress, and maps the JSON replies to response types with Gson. Every public method
 * is a suspend function that moves its blocking network work onto Dispatchers.IO, so callers can
 * invoke it from any coroutine. Reads use GET with query strings, and writes POST form-encoded
 * bodies. The profile add, update and delete calls all go through one private helper. No method
 * lets an exception escape: each catches it and returns an error object, an empty list, null or an
 * error string.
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

class AuthRepository {
    private val TAG = "AuthRepo"
    /**
     * Every endpoint URL below is built by appending an /api/v1 path to this prefix.
     */
    private val BASE_URL = Endpoints.base("panel.example") + "/panel"
    /**
     * One Gson instance is shared by all calls, and the target class passed to fromJson decides
     * which JSON fields are read.
     */
    private val gson = Gson()

    /**
     * Returns the parsed server reply on HTTP 200. Any other status, or any thrown exception,
     * becomes an AuthResponse with status "error" and a user-facing message, so callers check
     * status rather than catching exceptions.
     */
    suspend fun login(username: String, password: String): AuthResponse = withContext(Dispatchers.IO) {
        try {
            val url = URL("$BASE_URL/api/v1/auth.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            // Both limits are 8 seconds; only login sets timeouts, so the other calls use the
            // connection defaults.
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            // Username and password are URL-encoded so that characters such as & or = inside them
            // cannot split or add form fields.
            val postData = "username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
            // The body must be written before responseCode is read, because reading responseCode
            // is what sends the request and waits for the reply.
            conn.outputStream.use { it.write(postData.toByteArray()) }

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                Log.d(TAG, "Auth raw response: $body")
                val auth = gson.fromJson(body, AuthResponse::class.java)
                // The unparsed body is kept on the result as well, so callers can inspect fields
                // the model class does not map.
                auth.rawResponse = body
                auth
            } else {
                Log.e(TAG, "HTTP error: ${conn.responseCode}")
                AuthResponse(status = "error", message = "Errore di connessione al server")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Login failed: ${e.message}", e)
            AuthResponse(status = "error", message = "Impossibile contattare il server. Controlla la connessione.")
        }
    }

    /**
     * When mediaType is non-null it adds a filter: userId 5, profileId 2 and mediaType "movie"
     * give user_id=5&profile_id=2&media_type=movie. A non-200 status, a null data field or any
     * exception all yield an empty list, so an empty result does not tell "nothing saved" apart
     * from a failure.
     */
    suspend fun getContinueWatching(userId: Int, profileId: Int, mediaType: String? = null): List<ContinueItem> =
        withContext(Dispatchers.IO) {
            try {
                val params = "user_id=$userId&profile_id=$profileId" + (mediaType?.let { "&media_type=$it" } ?: "")
                val url = URL("$BASE_URL/api/v1/continue_watching.php?$params")
                val conn = url.openConnection() as HttpURLConnection
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    gson.fromJson(body, ContinueResponse::class.java).data ?: emptyList()
                } else emptyList()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get continue watching", e)
                emptyList()
            }
        }

    /**
     * Uses the same GET-and-unwrap steps as getContinueWatching, with no media filter.
     */
    suspend fun getFavorites(userId: Int, profileId: Int): List<FavoriteItem> =
        withContext(Dispatchers.IO) {
            try {
                val url = URL("$BASE_URL/api/v1/favorites.php?user_id=$userId&profile_id=$profileId")
                val conn = url.openConnection() as HttpURLConnection
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    gson.fromJson(body, FavoritesResponse::class.java).data ?: emptyList()
                } else emptyList()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get favorites", e)
                emptyList()
            }
        }

    /**
     * Posts playback progress to the same endpoint that getContinueWatching reads. A null tmdbId
     * or streamId is sent as 0. Instead of a parsed object it returns text: the body on 200, the
     * error-stream text otherwise, or a short message when reading or the request fails.
     */
    suspend fun saveProgress(
        userId: Int, profileId: Int, tmdbId: Int?, streamId: Int?,
        seasonNumber: Int = 0, episodeNumber: Int = 0,
        mediaType: String, position: Long, duration: Long,
    ): String = withContext(Dispatchers.IO) {
        try {
            val url = URL("$BASE_URL/api/v1/continue_watching.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // position and duration are given in milliseconds and sent in seconds
            val posted = "user_id=$userId" +
                "&profile_id=$profileId" +
                "&media_type=$mediaType" +
                "&position=${position / 1000}" +
                "&duration=${duration / 1000}" +
                "&tmdb_id=${tmdbId ?: 0}" +
                "&stream_id=${streamId ?: 0}" +
                "&season_number=$seasonNumber" +
                "&episode_number=$episodeNumber"
            Log.d(TAG, "saveProgress POST to: $url")
            Log.d(TAG, "saveProgress POST data: $posted")
            conn.outputStream.use { it.write(posted.toByteArray()) }
            val code = conn.responseCode
            // On a non-200 status the text comes from errorStream, which can be null, hence the
            // "no error stream" fallback. A failure while reading is caught here so the status
            // code is still logged.
            val responseBody = try {
                (if (code == HttpURLConnection.HTTP_OK) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() } ?: "no error stream"
            } catch (e: Exception) {
                "read error: ${e.message}"
            }
            Log.d(TAG, "saveProgress response: code=$code body=$responseBody")
            responseBody
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save progress", e)
            "Error: ${e.message}"
        }
    }

    /**
     * Posts the item's ids to favorites.php, with streamId and tmdbId defaulting to 0 when not
     * given. Returns the parsed reply on 200, and null on any other status or on an exception.
     */
    suspend fun toggleFavorite(
        userId: Int, profileId: Int, streamId: Int = 0, tmdbId: Int = 0, mediaType: String
    ): FavoritesResponse? = withContext(Dispatchers.IO) {
        try {
            val url = URL("$BASE_URL/api/v1/favorites.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            val posted = "user_id=$userId&profile_id=$profileId&stream_id=$streamId&tmdb_id=$tmdbId&media_type=$mediaType"
            conn.outputStream.use { it.write(posted.toByteArray()) }
            if (conn.responseCode == HttpURLConnection.HTTP_OK)
                gson.fromJson(conn.inputStream.bufferedReader().use { it.readText() }, FavoritesResponse::class.java)
            else null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to toggle favorite", e)
            null
        }
    }

    /**
     * Fetches the user's profiles, returning an empty list on a non-200 status, a null data field
     * or an exception.
     */
    suspend fun getProfiles(userId: Int): List<ProfileItem> = withContext(Dispatchers.IO) {
        try {
            val conn = URL("$BASE_URL/api/v1/profiles.php?user_id=$userId").openConnection() as HttpURLConnection
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                gson.fromJson(body, ProfilesResponse::class.java).data ?: emptyList()
            } else emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get profiles", e)
            emptyList()
        }
    }

    /**
     * Name and avatar URL are URL-encoded, and a null value is sent as an empty field.
     */
    suspend fun addProfile(userId: Int, name: String?, avatarId: Int, avatarUrl: String?): ProfilesResponse? =
        postProfile("action=add&user_id=$userId&profile_name=${URLEncoder.encode(name ?: "", "UTF-8")}" +
            "&avatar_id=$avatarId&avatar_url=${URLEncoder.encode(avatarUrl ?: "", "UTF-8")}")

    /**
     * Sends the same fields as addProfile plus profile_id, under action=update.
     */
    suspend fun updateProfile(userId: Int, profileId: Int, name: String?, avatarId: Int, avatarUrl: String?): ProfilesResponse? =
        postProfile("action=update&user_id=$userId&profile_id=$profileId&profile_name=${URLEncoder.encode(name ?: "", "UTF-8")}" +
            "&avatar_id=$avatarId&avatar_url=${URLEncoder.encode(avatarUrl ?: "", "UTF-8")}")

    suspend fun deleteProfile(userId: Int, profileId: Int): ProfilesResponse? =
        postProfile("action=delete&user_id=$userId&profile_id=$profileId")

    /**
     * Shared POST for the three profile actions. The caller builds the whole form body, including
     * the action field. Returns null on a non-200 status or an exception.
     */
    private suspend fun postProfile(posted: String): ProfilesResponse? = withContext(Dispatchers.IO) {
        try {
            val conn = URL("$BASE_URL/api/v1/profiles.php").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(posted.toByteArray()) }
            if (conn.responseCode == HttpURLConnection.HTTP_OK)
                gson.fromJson(conn.inputStream.bufferedReader().use { it.readText() }, ProfilesResponse::class.java)
            else null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to change profile", e)
            null
        }
    }
}
