package com.galbenix.app.ui.cinema

import android.content.Context

/** Picks the backdrop size the cinematic browse loads. */
object TmdbImageSelector {
    private val SIZE = Regex("/t/p/[^/]+/")

    /** True when the URL already asks TMDB for the 1280 px (or original) backdrop. */
    fun isAlreadyOptimal(context: Context, tmdbBackdrop: String?, backdropUrl: String?): Boolean =
        backdropUrl != null && (backdropUrl.contains("/t/p/w1280/") || backdropUrl.contains("/t/p/original/"))

    /** The same TMDB image at w1280. */
    fun backdrop1280(url: String?): String? = url?.replace(SIZE, "/t/p/w1280/")
}
