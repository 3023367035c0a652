package com.galbenix.app.data.repository

/** A titled row of replay tiles. */
data class SerieASection(
    val title: String,
    val tiles: List<SerieATile>,
)
