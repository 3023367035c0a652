/*
 * Gson model for episodes; null when the JSON omits them.
 */
package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

data class SeasonDetails(
    @SerializedName("episodes") val episodes: List<TvEpisode>? = null
)
