package com.galbenix.app.data.repository

/** A replay tile: a match or highlight; only playable tiles can be started. */
data class SerieATile(
    val id: String,
    val name: String,
    val image: String,
    val isLive: Boolean,
    val playable: Boolean,
)
