/*
 * Fetches anime search results, episode lists, metadata and stream URLs from two scraped web
 * sources, chosen by an href prefix: "unity:" selects the JSON endpoints of the unity source, and
 * anything else (with or without "aw:") selects the HTML pages of the aw source. Search and
 * episode results store their source and identifiers in TmdbItem.tvHrefPath and
 * TvEpisode.animeHref, and getAnimeEpisodes, getAnimeMetadata and getEpisodeVideoUrl later parse
 * those strings back. The unity calls share cookies and a CSRF token kept in mutable fields, which
 * ensureUnitySession fills on first use and resetSession clears. Each fetch runs on
 * Dispatchers.IO, catches its own exceptions, logs them and returns an empty list, empty metadata
 * or null.
 */
package com.galbenix.app.data.repository

import android.content.Context
import android.util.Log
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.net.URLEncoder

/**
 * One instance keeps the unity session across calls, so every unity request after the first reuses
 * the same cookies and token until resetSession runs.
 */
class AnimeRepository {
    private val awBaseUrl = Endpoints.base("www.animeworld.ac")
    private val unityBaseUrl = Endpoints.base("www.animeunity.co")
    /**
     * Filled only by setContext, which stores the application context rather than the one passed
     * in.
     */
    private var appContext: Context? = null
    
    // Session state for AnimeUnity
    private var unityCookies = mapOf<String, String>()
    /**
     * Null means no session yet. ensureUnitySession returns early whenever this is set, so a token
     * stays in use until resetSession clears it.
     */
    private var unityCsrfToken: String? = null
    /**
     * Every unity request that sends cookies uses this same agent, so the cookies are presented
     * with the agent that received them.
     */
    private var unityUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:123.0) Gecko/20100101 Firefox/123.0"
    
    /**
     * Only the unity path fills embedUrl (the embed page URL after redirects); aw results carry
     * just the direct url.
     */
    data class StreamInfo(val url: String, val embedUrl: String? = null)

    /**
     * Uses Jsoup just to get the cookies and CSRF token.
     */
    private suspend fun ensureUnitySession() {
        /**
         * The check looks only at the token. If the last attempt stored cookies but found no
         * token, the next call fetches the page again.
         */
        if (unityCsrfToken != null) return

        withContext(Dispatchers.IO) {
            try {
                val response = Jsoup.connect("$unityBaseUrl/archivio")
                    .userAgent(unityUserAgent)
                    .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                    .header("Accept-Language", "it-IT,it;q=0.9")
                    .timeout(10000)
                    .execute()
                
                // Cookies are replaced even when no token is found below, so a failed attempt
                // still overwrites the previous cookie map.
                unityCookies = response.cookies()
                val doc = response.parse()
                val token = doc.select("meta[name=csrf-token]").attr("content")
                // Jsoup's attr returns an empty string when the meta tag is missing, so an empty
                // value here means no token was found and the field stays null.
                if (token.isNotEmpty()) {
                    unityCsrfToken = token
                    Log.d("AnimeRepository", "Unity Session (Jsoup) OK. CSRF: $unityCsrfToken, Cookies: ${unityCookies.keys}")
                } else {
                    Log.w("AnimeRepository", "Jsoup got page but no CSRF - likely Cloudflare challenge page")
                }
            } catch (e: Exception) {
                // The error is swallowed. Callers go on to send an empty X-CSRF-TOKEN header and
                // whatever cookies are stored.
                Log.w("AnimeRepository", "Jsoup failed: ${e.message}")
            }
        }
    }

    /**
     * Resets the Unity session.
     */
    fun resetSession() {
        unityCsrfToken = null
        unityCookies = mapOf()
    }

    /**
     * Unity results always come first. Aw results are appended only when their lowercased
     * cleanAnimeTitle is not already among the unity titles. Duplicates within the aw list itself
     * are kept.
     */
    suspend fun searchAnime(query: String): List<TmdbItem> = withContext(Dispatchers.IO) {
        val results = mutableListOf<TmdbItem>()
        
        val unityResults = searchAnimeUnity(query)
        results.addAll(unityResults)
        
        // Deduplication logic: Extract clean titles
        fun cleanTitle(item: TmdbItem) = item.cleanAnimeTitle().lowercase()
        
        val awResults = searchAnimeWorld(query)
        // The set is built from unity results only. Aw items appended in the loop are not added to
        // it.
        val existingTitles = unityResults.map { cleanTitle(it) }.toSet()
        
        for (item in awResults) {
            val itemClean = cleanTitle(item)
            if (!existingTitles.contains(itemClean)) {
                results.add(item)
            } else {
                Log.d("AnimeRepository", "Skipping AW duplicate: ${item.displayTitle}")
            }
        }
        
        return@withContext results
    }

    suspend fun getAnimeEpisodes(animeHref: String): List<TvEpisode> = withContext(Dispatchers.IO) {
        // The full "unity:<id>:<slug>" string is passed on with its prefix, because
        // getAnimeEpisodesUnity splits on ':' and reads the id at index 1.
        if (animeHref.startsWith("unity:")) {
            return@withContext getAnimeEpisodesUnity(animeHref)
        } else {
            // removePrefix does nothing when the prefix is absent, so bare paths and full http
            // URLs also reach the aw branch.
            return@withContext getAnimeEpisodesWorld(animeHref.removePrefix("aw:"))
        }
    }

    /**
     * All-default values mean "nothing found". The metadata methods return them on any failure.
     */
    data class AnimeMetadata(
        val synopsis: String? = null,
        val genres: List<String> = emptyList(),
        val imageUrl: String? = null
    )

    suspend fun getAnimeMetadata(animeHref: String): AnimeMetadata = withContext(Dispatchers.IO) {
        if (animeHref.startsWith("unity:")) {
            return@withContext getAnimeMetadataUnity(animeHref)
        } else {
            return@withContext getAnimeMetadataWorld(animeHref.removePrefix("aw:"))
        }
    }

    /**
     * Unity episode hrefs have the form "unity:<episodeId>", so stripping the prefix leaves just
     * the id used in the embed-url path.
     */
    suspend fun getEpisodeVideoUrl(episodeHref: String): StreamInfo? = withContext(Dispatchers.IO) {
        if (episodeHref.startsWith("unity:")) {
            return@withContext getVixcloudHls(episodeHref.removePrefix("unity:"))
        } else {
            val url = getEpisodeVideoUrlWorld(episodeHref.removePrefix("aw:"))
            // A missing aw link gives null, not a StreamInfo with an empty url.
            return@withContext url?.let { StreamInfo(it) }
        }
    }

    /**
     * isRetry limits recovery to one attempt. The first failure resets the session and calls this
     * method again with isRetry true. A second failure returns whatever was collected.
     */
    private suspend fun searchAnimeUnity(query: String, isRetry: Boolean = false): List<TmdbItem> = withContext(Dispatchers.IO) {
        val results = mutableListOf<TmdbItem>()
        try {
            ensureUnitySession()
            
            // The search uses a POST JSON request to /archivio/get-animes
            val jsonBody = JSONObject().apply {
                put("title", query)
                put("type", false)
                put("year", false)
                put("order", false)
                put("status", false)
                put("genres", false)
                // Only offset 0 is requested, so the result holds just the first page of matches.
                put("offset", 0)
                put("dubbed", false)
                put("season", false)
            }

            // maxBodySize(0) removes Jsoup's body size cap. ignoreContentType is needed because
            // Jsoup otherwise rejects non-HTML responses such as JSON.
            val response = Jsoup.connect("$unityBaseUrl/archivio/get-animes")
                .userAgent(unityUserAgent)
                .timeout(10000)
                .maxBodySize(0)
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("X-CSRF-TOKEN", unityCsrfToken ?: "")
                .header("Referer", "$unityBaseUrl/archivio")
                .header("Content-Type", "application/json;charset=UTF-8")
                .cookies(unityCookies)
                .ignoreContentType(true)
                .requestBody(jsonBody.toString())
                .method(org.jsoup.Connection.Method.POST)
                .execute()
            
            // Basic JSON check to avoid parse errors
            val bodyText = response.body()
            // Keep the whole structure between the first { and the last }
            val firstBrace = bodyText.indexOf('{')
            // The body is cut from the first '{' to the last '}'. For example, "
            // {\"records\":[]}\n" becomes "{\"records\":[]}". A body with no braces goes to the
            // else branch.
            val lastBrace = bodyText.lastIndexOf('}')
            // An HTML page that happens to contain braces still passes this check. The JSONObject
            // parse then throws, and the generic catch handles the retry.
            if (firstBrace != -1 && lastBrace != -1 && lastBrace >= firstBrace) {
                val cleanJson = bodyText.substring(firstBrace, lastBrace + 1)
                
                val json = JSONObject(cleanJson)
                // getJSONArray throws when "records" is missing, which leads to the generic catch
                // and one retry.
                val recordsArray = json.getJSONArray("records") // Key inside the object is "records"
                for (i in 0 until recordsArray.length()) {
                    val item = recordsArray.getJSONObject(i)
                    val id = item.getInt("id")
                    val slug = item.getString("slug")
                    // optString gives "" for a missing title_eng, so title_it is used. If title_it
                    // is also missing, getString throws, the loop stops and only the items parsed
                    // so far are kept.
                    val title = item.optString("title_eng").ifEmpty { item.getString("title_it") }
                    val imageUrl = item.getString("imageurl")
                    // Only a dub value of exactly 1 gives the DUB ITA label. A missing value or
                    // any other number gives SUB ITA.
                    val isDub = item.optInt("dub", 0) == 1
                    
                    val displayTitle = if (isDub) "$title (DUB ITA)" else "$title (SUB ITA)"
                    
                    // We pack metadata into href for future reference
                    val packedHref = "unity:$id:$slug"

                    // The id is the hash of the packed href, for example "unity:12:abc". The same
                    // entry therefore gets the same id in every search.
                    results.add(
                        TmdbItem(
                            id = packedHref.hashCode(),
                            title = displayTitle,
                            name = displayTitle,
                            tvHrefPath = packedHref,
                            posterPath = imageUrl,
                            mediaType = "anime"
                        )
                    )
                }
            } else {
                Log.w("AnimeRepository", "Unity search returned HTML instead of JSON - session expired")
                // Retries once with a fresh session. On the retry pass this logs and returns an
                // empty list.
                if (!isRetry) {
                    resetSession()
                    return@withContext searchAnimeUnity(query, true)
                }
            }
        } catch (e: org.jsoup.HttpStatusException) {
            Log.e("AnimeRepository", "Unity Search HTTP ${e.statusCode}", e)
            // Only status 419 or 403 triggers a retry. Any other HTTP status returns an empty
            // list. HttpStatusException is caught before the generic Exception, so that handler
            // never sees these cases.
            if (e.statusCode == 419 || e.statusCode == 403) {
                if (!isRetry) {
                    Log.d("AnimeRepository", "Retrying with fresh session...")
                    resetSession()
                    return@withContext searchAnimeUnity(query, true)
                }
            }
        } catch (e: Exception) {
            // Any other error, including JSON parsing, resets the session and retries once.
            Log.e("AnimeRepository", "Unity Search Error", e)
            if (!isRetry) {
                resetSession()
                return@withContext searchAnimeUnity(query, true)
            }
        }
        results
    }

    /**
     * Scrapes the HTML search page without any session state. Errors give an empty list.
     */
    private suspend fun searchAnimeWorld(query: String): List<TmdbItem> = withContext(Dispatchers.IO) {
        val results = mutableListOf<TmdbItem>()
        try {
            val url = "$awBaseUrl/search?keyword=${URLEncoder.encode(query, "UTF-8")}"
            val doc = Jsoup.connect(url).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)").timeout(10000).maxBodySize(0).get()
            doc.select(".film-list .item").forEach { element ->
                val nameElement = element.select("a.name").first() ?: return@forEach
                val title = nameElement.text()
                val href = nameElement.attr("href")
                val imageElement = element.select("img").first()
                // absUrl returns "" when the src cannot be resolved, so the raw attribute is used
                // instead. With no img element the poster is null.
                val image = imageElement?.absUrl("src")?.ifEmpty { imageElement.attr("src") }
                // The href is stored as found, often relative. Later calls prepend awBaseUrl
                // unless it already starts with "http".
                val packedHref = "aw:$href"

                results.add(
                    TmdbItem(
                        id = packedHref.hashCode(),
                        title = title,
                        name = title,
                        tvHrefPath = packedHref,
                        posterPath = image,
                        mediaType = "anime"
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("AnimeRepository", "AW Search Error", e)
        }
        results
    }

    private suspend fun getAnimeEpisodesUnity(animeHref: String): List<TvEpisode> = withContext(Dispatchers.IO) {
        val episodes = mutableListOf<TvEpisode>()
        try {
            // Format: unity:id:slug
            val parts = animeHref.split(":")
            // Anything other than at least "unity", id and slug gives an empty list without a
            // network call.
            if (parts.size < 3) return@withContext emptyList()
            
            val animeId = parts[1]
            // Only the range 0 to 119 is requested, so at most that window of episodes is listed.
            val infoUrl = "$unityBaseUrl/info_api/$animeId/1?start_range=0&end_range=119"
            
            ensureUnitySession()

            val response = Jsoup.connect(infoUrl)
                .userAgent(unityUserAgent)
                .header("X-Requested-With", "XMLHttpRequest")
                .cookies(unityCookies)
                .ignoreContentType(true)
                .get()
            
            // get() parses the body as HTML, so the JSON is read back from the document's text.
            val json = JSONObject(response.text())
            // A response without "episodes" gives an empty list instead of throwing.
            val episodesArray = json.optJSONArray("episodes") ?: JSONArray()
            
            for (i in 0 until episodesArray.length()) {
                val epObj = episodesArray.getJSONObject(i)
                // optInt returns 0 for a missing id, which produces the href "unity:0".
                val vId = epObj.optInt("id")
                val nStr = epObj.optString("number", (i + 1).toString())
                // A number that is not an integer falls back to the 1-based position. For example,
                // a third entry with "12.5" becomes episode 3.
                val epNum = nStr.toIntOrNull() ?: (i + 1)
                
                // The href keeps only the episode id, with no slug. getEpisodeVideoUrl strips
                // "unity:" and uses the rest as the embed-url id.
                val pHref = "unity:$vId"
                episodes.add(
                    TvEpisode(
                        id = pHref.hashCode(),
                        episodeNumber = epNum,
                        name = "Episodio $epNum",
                        animeHref = pHref
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Unity Episodes Error", e)
        }
        episodes
    }

    private suspend fun getAnimeEpisodesWorld(animeHref: String): List<TvEpisode> = withContext(Dispatchers.IO) {
        val episodes = mutableListOf<TvEpisode>()
        try {
            val animeUrl = if (animeHref.startsWith("http")) animeHref else "$awBaseUrl$animeHref"
            val doc = Jsoup.connect(animeUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)").get()
            // Links from the active server are preferred. The fallback collects links from every
            // server, so the same episode can appear more than once.
            val serverActive = doc.select(".server.active .episode a")
            val elementsToUse = if (serverActive.isNotEmpty()) serverActive else doc.select(".server .episode a")
            for (element in elementsToUse) {
                val numStr = element.attr("data-num")
                // A missing or non-numeric data-num counts as episode 1.
                val num = numStr.toIntOrNull() ?: 1
                val epHref = element.attr("href")
                // Only the first link for each number is kept. If two servers both list episode 1,
                // the second is skipped, and all unnumbered links collapse into one episode 1.
                if (episodes.any { it.episodeNumber == num }) continue
                val packedHref = "aw:$epHref"
                episodes.add(
                    TvEpisode(
                        id = packedHref.hashCode(),
                        episodeNumber = num,
                        name = "Episodio $num",
                        animeHref = packedHref
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("AnimeRepository", "AW Episodes Error", e)
        }
        episodes
    }

    /**
     * The page URL is built from both id and slug. For example, "unity:12:abc" becomes
     * "$unityBaseUrl/anime/12-abc". Fewer than three parts gives empty metadata without a request.
     */
    private suspend fun getAnimeMetadataUnity(animeHref: String): AnimeMetadata = withContext(Dispatchers.IO) {
        val parts = animeHref.split(":")
        if (parts.size < 3) return@withContext AnimeMetadata()
        val animeId = parts[1]
        val slug = parts[2]
        val infoUrl = "$unityBaseUrl/anime/$animeId-$slug"
        try {
            val doc = Jsoup.connect(infoUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)").get()
            // Selectors are tried in order and the first match wins. The page's first paragraph is
            // the last resort, so the synopsis can be unrelated text.
            val synopsis = doc.selectFirst(".plot")?.text() ?: doc.selectFirst(".anime-plot")?.text() ?: doc.selectFirst(".category_description")?.text() ?: doc.selectFirst(".description")?.text() ?: doc.selectFirst(".summary")?.text() ?: doc.selectFirst("p")?.text()
            // Genres are the link texts whose href contains the archive genre filter.
            val genres = doc.select(".info-list li a[href*='/archivio?genres=']").map { it.text() }
            val imageElement = doc.selectFirst(".thumb img")
            // absUrl yields "" when the src cannot be resolved, and null when no thumbnail element
            // exists.
            val imageUrl = imageElement?.absUrl("src")
            AnimeMetadata(synopsis, genres, imageUrl)
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Unity Metadata Error", e)
            AnimeMetadata()
        }
    }

    private suspend fun getAnimeMetadataWorld(animeHref: String): AnimeMetadata = withContext(Dispatchers.IO) {
        try {
            val animeUrl = if (animeHref.startsWith("http")) animeHref else "$awBaseUrl$animeHref"
            val doc = Jsoup.connect(animeUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)").get()
            val synopsis = doc.selectFirst(".desc")?.text() ?: doc.selectFirst(".short-description")?.text() ?: doc.selectFirst(".film-description")?.text() ?: doc.selectFirst(".summary")?.text() ?: doc.selectFirst("p")?.text()
            val genres = doc.select(".info .item a[href*='/genre/']").map { it.text() }
            val imageElement = doc.selectFirst(".thumb img")
            val imageUrl = imageElement?.absUrl("src")
            // The expand-link label "Mostra di più" is removed from the synopsis text before
            // trimming.
            AnimeMetadata(synopsis?.replace("Mostra di più", "")?.trim(), genres, imageUrl)
        } catch (e: Exception) {
            Log.e("AnimeRepository", "AW Metadata Error", e)
            AnimeMetadata()
        }
    }

    private suspend fun getEpisodeVideoUrlWorld(episodeHref: String): String? = withContext(Dispatchers.IO) {
        try {
            val epUrl = if (episodeHref.startsWith("http")) episodeHref else "$awBaseUrl$episodeHref"
            val doc = Jsoup.connect(epUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)").get()
            // Jsoup's attr on an empty selection returns "". The alternative link is tried first,
            // then #downloadLink, and an empty result becomes null.
            var videoUrl = doc.select("#alternativeDownloadLink").attr("href")
            if (videoUrl.isEmpty()) videoUrl = doc.select("#downloadLink").attr("href")
            return@withContext videoUrl.ifEmpty { null }
        } catch (e: Exception) {
            Log.e("AnimeRepository", "AW Video Error", e)
            null
        }
    }

    /**
     * Resolves a unity episode id to an HLS URL in four stages: the embed URL from the unity
     * endpoint, the embed page after redirects, the script holding masterPlaylist, and a URL
     * rebuilt from the script's url and params values. Any failed stage logs and returns null.
     */
    private suspend fun getVixcloudHls(epId: String): StreamInfo? = withContext(Dispatchers.IO) {
        try {
            android.util.Log.d("VixDebug", "=== START getVixcloudHls epId=$epId ===")
            ensureUnitySession()

            // Step 1: Get embed_url from AnimeUnity
            val embedPageResponse = Jsoup.connect("$unityBaseUrl/embed-url/$epId")
                .userAgent(unityUserAgent)
                .header("X-Requested-With", "XMLHttpRequest")
                .header("Referer", "$unityBaseUrl/")
                .cookies(unityCookies)
                .ignoreContentType(true)
                .execute()

            // The endpoint's plain-text body is the embed URL itself. A body that is empty or
            // lacks the expected host substring stops the method below.
            val embedUrl = embedPageResponse.body()?.trim() ?: ""
            android.util.Log.d("VixDebug", "Step1 embed-url response (${embedPageResponse.statusCode()}): '$embedUrl'")

            if (embedUrl.isEmpty() || !embedUrl.contains("vixcloud")) {
                android.util.Log.e("VixDebug", "Step1 FAILED - embedUrl empty or no vixcloud")
                return@withContext null
            }

            // Step 2: Follow redirects to get final embed URL
            val finalEmbedResponse = Jsoup.connect(embedUrl)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36")
                .referrer("$unityBaseUrl/")
                .followRedirects(true)
                .execute()

            // url() reports the address after redirects. It is returned as StreamInfo.embedUrl,
            // not the unresolved one.
            val finalEmbedUrl = finalEmbedResponse.url().toString()
            android.util.Log.d("VixDebug", "Step2 resolved embed URL: $finalEmbedUrl")

            // Step 3: Parse the embed page for masterPlaylist
            val embedDoc = finalEmbedResponse.parse()
            val scripts = embedDoc.select("script")
            android.util.Log.d("VixDebug", "Step3 found ${scripts.size} script tags")

            var scriptContent = ""
            for (script in scripts) {
                val html = script.html()
                // html() is tried first. A second pass below uses data(), which covers script
                // bodies that html() does not expose.
                if (html.contains("masterPlaylist")) {
                    scriptContent = html
                    android.util.Log.d("VixDebug", "Step3 found masterPlaylist script: ${html.take(300)}")
                    break
                }
            }

            if (scriptContent.isEmpty()) {
                // Try data() too
                for (script in scripts) {
                    val data = script.data()
                    if (data.contains("masterPlaylist")) {
                        scriptContent = data
                        android.util.Log.d("VixDebug", "Step3 found masterPlaylist in data(): ${data.take(300)}")
                        break
                    }
                }
            }

            if (scriptContent.isEmpty()) {
                android.util.Log.e("VixDebug", "Step3 FAILED - no masterPlaylist found in any script. Page title: ${embedDoc.title()}")
                // Also print page body for debug
                android.util.Log.e("VixDebug", "Step3 page body (first 500 chars): ${embedDoc.body().html().take(500)}")
                return@withContext null
            }

            // Step 4: Extract URL
            val urlRegex = """["']?url["']?\s*:\s*["'](https?://[^"']+)["']""".toRegex()
            val masterUrl = urlRegex.find(scriptContent)?.groupValues?.get(1)
            android.util.Log.e("VixDebug", "Step4 raw masterUrl: $masterUrl")

            if (masterUrl == null) {
                android.util.Log.e("VixDebug", "Step4 FAILED - could not extract URL from script")
                return@withContext null
            }

            // Step 5: Extract params
            val baseUrl = masterUrl.split("?", limit = 2).first()
            val query = masterUrl.split("?", limit = 2).getOrNull(1) ?: ""
            val sb = StringBuilder("$baseUrl?")
            if (query.isNotEmpty()) sb.append("$query&")

            // Text after the first "params" and before the next '}' is scanned for quoted
            // key/value pairs. Values are appended as found, without URL encoding.
            val paramsBlock = scriptContent.substringAfter("params", "")
            if (paramsBlock.isNotEmpty()) {
                val paramRegex = """["'](\w+)["']\s*:\s*["'](.*?)["']""".toRegex()
                paramRegex.findAll(paramsBlock.substringBefore("}")).forEach { match ->
                    val key = match.groupValues[1]
                    val value = match.groupValues[2]
                    // Empty values and the url and params keys are skipped, so the playlist URL is
                    // not repeated as a parameter.
                    if (key != "url" && key != "params" && value.isNotEmpty()) {
                        sb.append("$key=$value&")
                        android.util.Log.e("VixDebug", "Step5 param: $key=$value")
                    }
                }
            }

            sb.append("h=1")
            val finalUrl = sb.toString().replace("?&", "?").removeSuffix("&")
            android.util.Log.e("VixDebug", "Step6 FINAL HLS URL: $finalUrl")
            android.util.Log.e("VixDebug", "Step6 embedReferer: $finalEmbedUrl")

            StreamInfo(url = finalUrl, embedUrl = finalEmbedUrl)
        } catch (e: Exception) {
            android.util.Log.e("VixDebug", "EXCEPTION in getVixcloudHls", e)
            null
        }
    }
    /**
     * Only the application context is stored, so the instance does not hold on to the Activity or
     * Service passed in.
     */
    fun setContext(context: Context) {
        this.appContext = context.applicationContext
    }
}
