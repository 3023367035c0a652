package com.galbenix.app.data.repository

/**
 * A profile of the signed-in user, as the panel's profiles.php lists it.
 */
data class ProfileItem(
    val id: Int = 0,
    val profile_name: String = "",
    val avatar_url: String? = null
)
