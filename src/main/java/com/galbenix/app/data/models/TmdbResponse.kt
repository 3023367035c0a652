package com.galbenix.app.data.models

/**
 * A TMDB list page; results stays null when the answer has none.
 */
data class TmdbResponse(val results: List<TmdbItem>? = null)
