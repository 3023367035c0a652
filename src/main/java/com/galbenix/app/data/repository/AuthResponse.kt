/*
 * Models an authentication reply that Gson fills from the JSON keys named in each annotation.
 */
package com.galbenix.app.data.repository

import com.google.gson.annotations.SerializedName

/**
 * Only rawResponse is mutable, so it can be set after parsing.
 */
data class AuthResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("user_id") val user_id: Int? = null,
    @SerializedName("package_type") val package_type: String? = null,
    @SerializedName("expire_date") val expire_date: String? = null,
    var rawResponse: String? = null
)
