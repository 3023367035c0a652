package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * TMDB /tv/{id}: seasons for the episode picker, and the facts the details page shows.
 */
data class TvShowDetails(
    @SerializedName("seasons") val seasons: List<TvSeason>? = null,
    @SerializedName("genres") val genres: List<Genre>? = null,
    @SerializedName("episode_run_time") val episodeRunTime: List<Int>? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null
)
