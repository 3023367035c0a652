/*
 * Holds one favourite entry. Unlike ContinueItem, tmdb_id and stream_id default to 0 rather than
 * null.
 */
package com.galbenix.app.data.repository

import java.io.Serializable

data class FavoriteItem(
    val id: Int = 0,
    val user_id: Int = 0,
    val stream_id: Int = 0,
    val tmdb_id: Int = 0,
    val media_type: String = "movie",
    val created_at: String? = null
) : Serializable
