/*
 * A TMDB genre, Serializable because TmdbItem is serialized together with its genres.
 */
package com.galbenix.app.data.models

import java.io.Serializable

data class Genre(val id: Int = 0, val name: String? = null) : Serializable
