/*
 * Fetches TMDB catalogue data over HttpURLConnection, parses it with Gson, and for the listing and
 * search calls keeps only the titles whose TMDB id appears in the vixsrc movie or TV list. Every
 * TMDB call goes through tmdbGet, which adds the api key and language and turns any failure into
 * null. The public methods map that null to null, an empty list or the given item. The two vixsrc
 * id sets are loaded lazily into instance fields, so one repository instance reuses them across
 * calls, while a failed load is retried on the next call. Each list request runs concurrently with
 * its id-set load, and the two are joined before filtering.
 */
package com.galbenix.app.data.repository

import android.util.Log
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.CreditsResponse
import com.galbenix.app.data.models.SeasonDetails
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TmdbResponse
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.models.VixsrcId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Its only state is the two id caches, so callers that want the cache reused must keep the same
 * instance.
 */
class TmdbRepository {
    private val TAG = "TmdbRepo"
    private val API_KEY = "YOUR_TMDB_API_KEY"
    /**
     * Every endpoint passed to tmdbGet is appended to this, so each one starts with a slash, as in
     * "/movie/550".
     */
    private val BASE_URL = Endpoints.base("api.themoviedb.org") + "/3"
    private val gson = Gson()

    /**
     * Null means not loaded yet. A loaded set, even an empty one from an empty list, is returned
     * without another request; it is set only after a 200 response that parsed.
     */
    private var cachedMovieIds: Set<Int>? = null
    /**
     * Same rule as cachedMovieIds, for the series list.
     */
    private var cachedTvIds: Set<Int>? = null

    // TMDB ids of the titles vixsrc can play; cached after the first successful fetch
    private suspend fun fetchVixsrcMovieIds(): Set<Int> {
        // A non-200 reply or any exception yields an empty set that is not cached, so every
        // listing filtered by it comes back empty until a later call succeeds.
        return withContext(Dispatchers.IO) {
            if (cachedMovieIds != null) return@withContext cachedMovieIds!!
            try {
                val url = URL(Endpoints.base("vixsrc.to") + "/api/list/movie/?lang=it")
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                if (conn.responseCode != 200) return@withContext emptySet()
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                // The body is parsed as a JSON array of VixsrcId; entries without a tmdbId are
                // dropped by mapNotNull, and duplicate ids collapse in the set.
                val items = gson.fromJson<List<VixsrcId>>(json, object : TypeToken<List<VixsrcId>>() {}.type)
                val ids = items.mapNotNull { it.tmdbId }.toSet()
                cachedMovieIds = ids
                Log.d(TAG, "Cached ${ids.size} vixsrc movie IDs")
                ids
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching vixsrc movie IDs: ${e.message}")
                emptySet()
            }
        }
    }

    /**
     * Mirror of fetchVixsrcMovieIds for the TV list, with its own cache field and the same
     * empty-set-on-failure rule.
     */
    private suspend fun fetchVixsrcTvIds(): Set<Int> {
        return withContext(Dispatchers.IO) {
            if (cachedTvIds != null) return@withContext cachedTvIds!!
            try {
                val url = URL(Endpoints.base("vixsrc.to") + "/api/list/tv/?lang=it")
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                if (conn.responseCode != 200) return@withContext emptySet()
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                val items = gson.fromJson<List<VixsrcId>>(json, object : TypeToken<List<VixsrcId>>() {}.type)
                val ids = items.mapNotNull { it.tmdbId }.toSet()
                cachedTvIds = ids
                Log.d(TAG, "Cached ${ids.size} vixsrc TV IDs")
                ids
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching vixsrc TV IDs: ${e.message}")
                emptySet()
            }
        }
    }

    /**
     * Returns the raw response body, or null on a non-200 status or any exception such as a
     * timeout or IO error; only exceptions are logged. The language defaults to Italian and is
     * sent on every request.
     */
    private suspend fun tmdbGet(endpoint: String, language: String = "it-IT"): String? = withContext(Dispatchers.IO) {
        return@withContext try {
            // Endpoints that already carry a query, such as "/search/multi?query=x", get
            // "&api_key=..." appended; plain paths get "?api_key=...".
            val separator = if (endpoint.contains("?")) "&" else "?"
            val urlStr = "$BASE_URL$endpoint${separator}api_key=${API_KEY}&language=$language"
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            if (conn.responseCode != 200) return@withContext null
            conn.inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            Log.e(TAG, "TMDB request failed: ${e.message}")
            null
        }
    }

    /**
     * Null when the request fails; a Gson parse error is not caught here and reaches the caller.
     */
    suspend fun getMovieDetails(id: Int): TmdbItem? = withContext(Dispatchers.IO) {
        val json = tmdbGet("/movie/$id") ?: return@withContext null
        gson.fromJson(json, TmdbItem::class.java)
    }

    /**
     * Both requests start at once; the result is the now-playing movies whose id is in the vixsrc
     * movie set, so an empty set from a failed load gives an empty result.
     */
    suspend fun getNewReleases(): List<TmdbItem> = coroutineScope {
        val moviesDeferred = async(Dispatchers.IO) {
            val json = tmdbGet("/movie/now_playing")
            if (json != null) gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
            else emptyList()
        }
        val idsDeferred = async { fetchVixsrcMovieIds() }
        val movies = moviesDeferred.await()
        val validIds = idsDeferred.await()
        // For results with ids 10, 20 and 30 and a vixsrc set {20, 99}, only the item with id 20
        // is kept, in TMDB's order.
        movies.filter { it.id in validIds }
    }

    /**
     * Same pattern as getNewReleases, using the on-the-air series list and the TV id set.
     */
    suspend fun getNewSeries(): List<TmdbItem> = coroutineScope {
        val seriesDeferred = async(Dispatchers.IO) {
            val json = tmdbGet("/tv/on_the_air")
            if (json != null) gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
            else emptyList()
        }
        val idsDeferred = async { fetchVixsrcTvIds() }
        val series = seriesDeferred.await()
        val validIds = idsDeferred.await()
        series.filter { it.id in validIds }
    }

    /**
     * Null when the request fails; no vixsrc filtering applies.
     */
    suspend fun getSeasonDetails(tvId: Int, seasonNumber: Int): SeasonDetails? = withContext(Dispatchers.IO) {
        val json = tmdbGet("/tv/$tvId/season/$seasonNumber") ?: return@withContext null
        gson.fromJson(json, SeasonDetails::class.java)
    }

    /**
     * Daily trending movies, filtered against the vixsrc movie set fetched in parallel, as in
     * getNewReleases.
     */
    suspend fun getTrendingMovies(): List<TmdbItem> = coroutineScope {
        val moviesDeferred = async(Dispatchers.IO) {
            val json = tmdbGet("/trending/movie/day")
            if (json != null) gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
            else emptyList()
        }
        val idsDeferred = async { fetchVixsrcMovieIds() }
        val movies = moviesDeferred.await()
        val validIds = idsDeferred.await()
        movies.filter { it.id in validIds }
    }

    /**
     * Daily trending series, filtered against the vixsrc TV set.
     */
    suspend fun getTrendingSeries(): List<TmdbItem> = coroutineScope {
        val seriesDeferred = async(Dispatchers.IO) {
            val json = tmdbGet("/trending/tv/day")
            if (json != null) gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
            else emptyList()
        }
        val idsDeferred = async { fetchVixsrcTvIds() }
        val series = seriesDeferred.await()
        val validIds = idsDeferred.await()
        series.filter { it.id in validIds }
    }

    /**
     * Same /tv/{id} response as getTvShowInfo, parsed into the TvShowDetails model.
     */
    suspend fun getTvShowDetails(id: Int): TvShowDetails? = withContext(Dispatchers.IO) {
        val json = tmdbGet("/tv/$id") ?: return@withContext null
        gson.fromJson(json, TvShowDetails::class.java)
    }

    /**
     * Same request as getTvShowDetails, but parsed into TmdbItem so a series can be handled like a
     * list or search result.
     */
    suspend fun getTvShowInfo(id: Int): TmdbItem? = withContext(Dispatchers.IO) {
        val json = tmdbGet("/tv/$id") ?: return@withContext null
        gson.fromJson(json, TmdbItem::class.java)
    }

    suspend fun searchMulti(query: String): List<TmdbItem> = coroutineScope {
        // The query is form-encoded, so a space becomes "+", before it is placed after "query=".
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val resultsDeferred = async(Dispatchers.IO) {
            val json = tmdbGet("/search/multi?query=$encodedQuery")
            if (json != null) gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
            else emptyList()
        }
        // Both id sets are needed because multi search mixes movies and series.
        val movieIdsDeferred = async { fetchVixsrcMovieIds() }
        val tvIdsDeferred = async { fetchVixsrcTvIds() }
        val results = resultsDeferred.await()
        val movieIds = movieIdsDeferred.await()
        val tvIds = tvIdsDeferred.await()
        // An item is kept only if its id is in the set for its own media type; any other or
        // missing mediaType, such as a person result, is dropped.
        results.filter { item ->
            when (item.mediaType) {
                "movie" -> item.id in movieIds
                "tv" -> item.id in tvIds
                else -> false
            }
        }
    }

    /** A TMDB list of one type ("movie" or "tv"), kept to the titles vixsrc can play. */
    private suspend fun availableList(endpoint: String, type: String): List<TmdbItem> = coroutineScope {
        val itemsDeferred = async(Dispatchers.IO) {
            tmdbGet(endpoint)?.let { gson.fromJson(it, TmdbResponse::class.java).results } ?: emptyList()
        }
        // Any type other than "tv" uses the movie set. This load runs in the current coroutine
        // while the list request runs in the async block.
        val validIds = if (type == "tv") fetchVixsrcTvIds() else fetchVixsrcMovieIds()
        itemsDeferred.await().filter { it.id in validIds }
    }

    /**
     * type goes straight into the path, so it must be "movie" or "tv" as TMDB names them.
     */
    suspend fun getByGenre(type: String, genreId: Int): List<TmdbItem> = availableList("/discover/$type?with_genres=$genreId", type)

    suspend fun getTopRated(type: String): List<TmdbItem> = availableList("/$type/top_rated", type)

    suspend fun getPopular(type: String): List<TmdbItem> = availableList("/$type/popular", type)

    suspend fun getRecommendations(type: String, id: Int): List<TmdbItem> = availableList("/$type/$id/recommendations", type)

    /**
     * Unfiltered by vixsrc and null when the request fails; unlike getRecommendations, it takes id
     * before type.
     */
    suspend fun getCredits(id: Int, type: String): CreditsResponse? =
        tmdbGet("/$type/$id/credits")?.let { gson.fromJson(it, CreditsResponse::class.java) }

    /**
     * The Italian certification ("14", "VM18"), else the American one; null when neither is set.
     * Films list it under release_dates, series under content_ratings.
     */
    suspend fun getAgeRating(type: String, id: Int): String? {
        // Any type other than "tv" is read as a movie.
        val json = tmdbGet(if (type == "tv") "/tv/$id/content_ratings" else "/movie/$id/release_dates") ?: return null
        // Results are indexed by their iso_3166_1 country code; a later entry with the same code
        // replaces an earlier one.
        val byCountry = gson.fromJson(json, JsonObject::class.java).getAsJsonArray("results")
            ?.map { it.asJsonObject }?.associateBy { it["iso_3166_1"]?.asString } ?: return null
        // A film whose IT entry lists certifications "" and "14" yields "14". If every IT value is
        // blank or IT is absent, the US entry is tried, and null comes when both give nothing.
        return listOf("IT", "US").firstNotNullOfOrNull { country ->
            val entry = byCountry[country] ?: return@firstNotNullOfOrNull null
            (if (type == "tv") listOf(entry["rating"]) else entry.getAsJsonArray("release_dates").map { it.asJsonObject["certification"] })
                .map { it?.asString.orEmpty() }.firstOrNull { it.isNotBlank() }
        }
    }

    /** Series metadata by title (for anime details), unfiltered by vixsrc. */
    suspend fun searchTvMetadata(title: String): List<TmdbItem> {
        // A failed request maps to an empty list.
        val json = tmdbGet("/search/tv?query=${URLEncoder.encode(title, "UTF-8")}") ?: return emptyList()
        return gson.fromJson(json, TmdbResponse::class.java).results ?: emptyList()
    }

    /** The title logo: an Italian one first, else English, else any; null when TMDB has none. */
    suspend fun getLogoUrl(id: Int, isSeries: Boolean): String? {
        // include_image_language asks TMDB for Italian, English and language-less images.
        val json = tmdbGet("/${if (isSeries) "tv" else "movie"}/$id/images?include_image_language=it,en,null") ?: return null
        val logos = gson.fromJson(json, TmdbImagesResponse::class.java).logos ?: return null
        // A logo with a null language can only be picked by the last firstOrNull.
        val logo = logos.firstOrNull { it.language == "it" } ?: logos.firstOrNull { it.language == "en" } ?: logos.firstOrNull()
        // A null logo or path gives null through getImageUrl.
        return getImageUrl(logo?.filePath)
    }

    /**
     * The item's details in the primary language, or in the fallback one when the primary has no
     * overview; the item itself when both fail. Keeps the item's media type, which details lack.
     */
    suspend fun hydrateWithLogo(item: TmdbItem, languagePrimary: String = "it-IT", languageFallback: String = "en-US"): TmdbItem {
        val endpoint = if (item.isSeries) "/tv/${item.id}" else "/movie/${item.id}"
        // A local helper, so both languages hit the same endpoint; each call is a separate
        // request.
        suspend fun details(language: String) = tmdbGet(endpoint, language)?.let { gson.fromJson(it, TmdbItem::class.java) }
        val primary = details(languagePrimary)
        // Falls back only when the primary overview is null or blank, which includes a failed
        // primary request. If the fallback fails, the primary is kept, possibly without an
        // overview.
        val hydrated = if (primary?.overview.isNullOrBlank()) details(languageFallback) ?: primary else primary
        // mediaType is copied back from the input because the details response lacks it; when both
        // requests fail, the input item is returned unchanged.
        return hydrated?.copy(mediaType = item.mediaType) ?: item
    }

    companion object {
        /**
         * For path "/abc.jpg" and the default size, the result is the image host base followed by
         * "/t/p/w500/abc.jpg", so the path must begin with a slash. A null path gives null.
         */
        fun getImageUrl(path: String?, size: String = "w500"): String? {
            return if (path != null) Endpoints.base("image.tmdb.org") + "/t/p/$size$path" else null
        }
    }
}
