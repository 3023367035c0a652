package com.galbenix.app.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only constructor fields, including currentProgram, count in equals and hashCode; the body vars
 * never do.
 */
data class Channel(
        @SerializedName("GuideNumber") val guideNumber: String = "",
        @SerializedName("GuideName") val guideName: String = "",
        @SerializedName("URL") val url: String = "",
        var currentProgram: EpgProgram? = null
) {
    var clearKeys: Map<String, String>? = null
    var fallbackUrl: String? = null // Backup direct link
    var localIconResId: Int? = null // Local drawable resource for icon
    var localPosterResId: Int? = null // Local drawable resource for poster
    var requiresPin: Boolean = false // Channel needs PIN to access
    var cleanName: String = ""
    var score: Int = 1
    var iconUrl: String = ""
}
