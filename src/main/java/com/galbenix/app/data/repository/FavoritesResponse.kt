/*
 * Wraps favourite entries; message, data and action stay null when absent.
 */
package com.galbenix.app.data.repository

data class FavoritesResponse(
    val status: String,
    val message: String? = null,
    val data: List<FavoriteItem>? = null,
    val action: String? = null
)
