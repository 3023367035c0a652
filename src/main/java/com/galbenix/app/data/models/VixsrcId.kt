package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * One entry of vixsrc's availability list.
 */
data class VixsrcId(@SerializedName("tmdb_id") val tmdbId: Int? = null)
