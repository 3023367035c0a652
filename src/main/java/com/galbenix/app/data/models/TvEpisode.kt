package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * A TMDB episode, or an anime episode whose page is in animeHref (TMDB never fills it).
 */
data class TvEpisode(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("episode_number") val episodeNumber: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("still_path") val stillPath: String? = null,
    val animeHref: String? = null
)
