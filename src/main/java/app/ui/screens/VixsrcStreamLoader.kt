/*
 * Looks up an episode's video URL and wraps it with request headers as stream data, or returns
 * null when the repository finds nothing.
 */
package app.ui.screens

import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService

class VixsrcStreamLoader(
    private val repository: AnimeRepository,
    private val episodeKey: String
) {
    suspend operator fun invoke(): VixsrcService.StreamData? {
        val info = repository.getEpisodeVideoUrl(episodeKey) ?: return null
        val headers = mutableMapOf<String, String>()
        // Referer and Origin headers are added only when the URL contains the matched host string,
        // along with the embed URL when present; other URLs get an empty header map.
        if (info.url.contains("vixcloud")) {
            headers["Referer"] = "https://vixcloud.cc/"
            headers["Origin"] = "https://vixcloud.cc"
            info.embedUrl?.let { headers["X-Vix-Referer"] = it }
        }
        return VixsrcService.StreamData(info.url, headers)
    }
}
