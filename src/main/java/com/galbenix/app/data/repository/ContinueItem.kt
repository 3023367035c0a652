/*
 * Holds one saved playback point. Every field has a default, and it is Serializable so an instance
 * can be written out whole.
 */
package com.galbenix.app.data.repository

import java.io.Serializable

data class ContinueItem(
    val id: Int = 0,
    val user_id: Int = 0,
    val tmdb_id: Int? = null,
    val stream_id: Int? = null,
    val season_number: Int = 0,
    val episode_number: Int = 0,
    val media_type: String = "movie",
    val position: Long = 0,
    val duration: Long = 0,
    val last_watched: String? = null
) : Serializable
