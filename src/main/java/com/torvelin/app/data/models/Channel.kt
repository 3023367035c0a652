/*
 * Gson model of a channel read from the GuideNumber, GuideName and URL keys.
 */
package com.torvelin.app.data.models

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("GuideNumber") val guideNumber: String = "",
    @SerializedName("GuideName") val guideName: String = "",
    @SerializedName("URL") val url: String = ""
) {
    /**
     * Body fields are left out of equals, hashCode and copy; score starts at 1.
     */
    var localIconResId: Int? = null
    var cleanName: String = ""
    var score: Int = 1
    var iconUrl: String = ""
}
