/*
 * Pairs a category name with the LiveItem entries filed under it.
 */
package com.galbenix.app.data.models

data class CategoryFolder(
    val name: String,
    val items: List<LiveItem>
)
