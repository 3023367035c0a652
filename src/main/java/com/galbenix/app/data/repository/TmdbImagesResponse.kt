/*
 * Gson maps the "logos" array of a TMDB images JSON response into this class; the list stays null
 * when that key is absent.
 */
package com.galbenix.app.data.repository

import com.google.gson.annotations.SerializedName

data class TmdbImagesResponse(
    @SerializedName("logos")
    val logos: List<TmdbImage>? = null
)
