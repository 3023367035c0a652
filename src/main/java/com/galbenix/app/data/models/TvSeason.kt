/*
 * A TMDB season; a missing number defaults to 0 and a missing name to null.
 */
package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

data class TvSeason(
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("name") val name: String? = null
)
