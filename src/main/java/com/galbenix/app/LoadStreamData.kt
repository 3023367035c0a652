/*
 * Asks the anime repository for an episode video by the given URL and wraps it as stream data, or
 * returns null when the repository gives none.
 */
package com.galbenix.app

import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.VixsrcService

suspend fun loadStreamData(animeRepo: AnimeRepository, vixUrl: String): VixsrcService.StreamData? {
    val animeStream = animeRepo.getEpisodeVideoUrl(vixUrl)
    return animeStream?.let {
        val headers = mutableMapOf<String, String>()
        // vixcloud streams get referer/origin headers, plus the embed page when known
        if (it.url.contains("vixcloud")) {
            headers["Referer"] = "https://vixcloud.co/"
            headers["Origin"] = "https://vixcloud.co"
            it.embedUrl?.let { embed -> headers["X-Vix-Referer"] = embed }
        }
        VixsrcService.StreamData(it.url, headers)
    }
}
