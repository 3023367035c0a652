package com.torvelin.app.data.models

/**
 * A named group of mixed live entries, channels or events.
 */
data class CategoryFolder(
    val name: String,
    val items: List<LiveItem>
)
