/*
 * The reply to a profiles request: a status, an optional message and an optional list of profiles.
 */
package com.galbenix.app.data.repository

data class ProfilesResponse(
    val status: String,
    val message: String? = null,
    val data: List<ProfileItem>? = null
)
