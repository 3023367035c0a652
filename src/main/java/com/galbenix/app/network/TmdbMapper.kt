package com.galbenix.app.network

import com.galbenix.app.data.repository.TmdbRepository

/** TMDB path to image URL. */
object TmdbMapper {
    /**
     * w1280 is the size TmdbImageSelector.isAlreadyOptimal accepts as it stands.
     */
    fun getBackdropUrl(path: String?): String? = TmdbRepository.getImageUrl(path, "w1280")
}
