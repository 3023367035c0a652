package com.galbenix.app.data.repository

import android.content.Context
import android.util.Log
import com.galbenix.app.data.Endpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Resolves a vixsrc address (`/api/movie/{id}` or `/api/tv/{id}/{s}/{e}`) to a playable HLS master
 * playlist: the vixsrc API names the vixcloud embed page, the embed page's `masterPlaylist` script gives
 * the playlist URL and its token, and the master playlist lists the subtitle tracks.
 */
class VixsrcService {
    data class SubtitleData(val label: String, val url: String, val headerString: String? = null)

    data class StreamData(val url: String, val headers: Map<String, String>, val subtitles: List<SubtitleData> = emptyList())

    private val userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"

    /**
     * For tmdbId 1399, season 2, episode 5 this is the base plus "/api/tv/1399/2/5?lang=it".
     */
    fun getEpisodeUrl(tmdbId: Int, season: Int, episode: Int): String =
        Endpoints.base("vixsrc.to") + "/api/tv/$tmdbId/$season/$episode?lang=it"

    suspend fun extractStream(context: Context, url: String): StreamData? =
        withContext(Dispatchers.IO) { getStreamDataSync(url, context) }

    /** Blocking; null when the title is not on vixsrc or the embed page holds no playlist. */
    fun getStreamDataSync(url: String, context: Context): StreamData? = try {
        // ignoreContentType lets Jsoup accept the JSON reply, which it would otherwise reject as
        // non-HTML.
        val api = Jsoup.connect(url).userAgent(userAgent).ignoreContentType(true).execute().body()
        val src = JSONObject(api).optString("src")
        // A relative src such as "/embed/5" is joined to the vixsrc base; an absolute one is kept
        // as is.
        val embedUrl = if (src.startsWith("http")) src else Endpoints.base("vixsrc.to") + src
        val embed = Jsoup.connect(embedUrl).userAgent(userAgent).referrer(Endpoints.base("vixsrc.to") + "/").execute()
        // Only the first script mentioning masterPlaylist is read; if none does, the result is
        // null.
        val script = embed.parse().select("script").map { it.data() }.firstOrNull { it.contains("masterPlaylist") }
        script?.let { masterPlaylistUrl(it) }?.let { master ->
            val headers = mapOf("Referer" to "https://vixcloud.co/", "Origin" to "https://vixcloud.co",
                "X-Vix-Referer" to embed.url().toString())
            // Subtitle requests swap Referer for the final embed address, while the returned
            // headers keep the vixcloud one. A failed subtitle fetch also lands in the catch, so
            // the whole result becomes null.
            StreamData(master, headers, subtitles(master, headers + ("Referer" to embed.url().toString())))
        }
    } catch (e: Exception) {
        Log.e("VixsrcService", "Extraction failed for $url", e)
        null
    }

    // The script's url plus its params (token, expires, ...) as query keys, then h=1, as AnimeRepository.getVixcloudHls builds it.
    private fun masterPlaylistUrl(script: String): String? {
        val url = """["']?url["']?\s*:\s*["'](https?://[^"']+)["']""".toRegex().find(script)?.groupValues?.get(1) ?: return null
        // Pairs come from the text after the first "params" up to the next "}". With no "params"
        // there are none, and only h=1 is added.
        val params = """["'](\w+)["']\s*:\s*["'](.*?)["']""".toRegex()
            .findAll(script.substringAfter("params", "").substringBefore("}"))
            .map { it.groupValues[1] to it.groupValues[2] }
            .filter { (k, v) -> k != "url" && k != "params" && v.isNotEmpty() }
            .joinToString("") { (k, v) -> "$k=$v&" }
        return (if (url.contains("?")) "$url&" else "$url?") + params + "h=1"
    }

    // Subtitle tracks are the master playlist's EXT-X-MEDIA lines of TYPE=SUBTITLES; each names a playlist
    // whose one segment is the whole WebVTT file, which the player loads beside the stream.
    private fun subtitles(master: String, headers: Map<String, String>): List<SubtitleData> {
        fun get(url: String) = Jsoup.connect(url).headers(headers).ignoreContentType(true).execute().body()
        fun attr(line: String, key: String) = """$key="([^"]*)"""".toRegex().find(line)?.groupValues?.get(1)
        return get(master).lines().filter { it.startsWith("#EXT-X-MEDIA") && it.contains("TYPE=SUBTITLES") }.mapNotNull { line ->
            val playlist = attr(line, "URI") ?: return@mapNotNull null
            val vtt = get(playlist).lines().firstOrNull { it.isNotBlank() && !it.startsWith("#") } ?: return@mapNotNull null
            SubtitleData(attr(line, "NAME") ?: attr(line, "LANGUAGE") ?: "Sottotitoli", java.net.URI(playlist).resolve(vtt).toString(),
                headers.entries.joinToString("|") { "${it.key}:${it.value}" })
        }
    }
}
