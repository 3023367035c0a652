package com.galbenix.app.data.repository

import com.google.gson.annotations.SerializedName

/**
 * One logo of TMDB /{type}/{id}/images; iso_639_1 is its language ("it", "en" or null).
 */
data class TmdbImage(
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("iso_639_1") val language: String? = null
)
