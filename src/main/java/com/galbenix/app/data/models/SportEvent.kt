/*
 * Gson model of a sport event read from JSON keys such as idEvent and strEvent. It also has
 * mutable fields declared outside the constructor.
 */
package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

data class SportEvent(
    @SerializedName("idEvent") val idEvent: String = "",
    @SerializedName("strEvent") val strEvent: String = "",
    @SerializedName("strHomeTeam") val strHomeTeam: String? = "",
    @SerializedName("strAwayTeam") val strAwayTeam: String? = "",
    @SerializedName("strThumb") val strThumb: String? = null,
    @SerializedName("dateEvent") val dateEvent: String? = "",
    @SerializedName("strTime") val strTime: String? = "",
    @SerializedName("strLeague") val strLeague: String? = "",
    @SerializedName("strTimestamp") val strTimestamp: String? = "",
    @SerializedName("strBroadcast") val strBroadcast: String? = ""
) {
    /**
     * These fields are declared in the body, so equals, hashCode, copy and toString ignore them.
     */
    var isLive: Boolean = false
    var linkedChannel: Channel? = null
    /**
     * Both fallback lists start empty rather than null.
     */
    var fallbackUrls: List<String> = emptyList()
    var fallbackNames: List<String> = emptyList()
}
