/*
 * One cast entry parsed by Gson; fields stay null when the JSON lacks them.
 */
package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

data class CastMember(
    @SerializedName("name")      val name: String? = null,
    @SerializedName("character") val character: String? = null,
    @SerializedName("order")     val order: Int? = null
)
