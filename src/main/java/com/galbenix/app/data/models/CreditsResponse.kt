/*
 * Gson wrapper for the JSON cast array, null when that field is missing.
 */
package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

data class CreditsResponse(
    @SerializedName("cast") val cast: List<CastMember>? = null
)
