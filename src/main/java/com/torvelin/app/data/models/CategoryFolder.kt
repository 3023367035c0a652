/*
 * A named folder holding a mixed list of live items.
 */
package com.torvelin.app.data.models

import com.galbenix.app.data.models.LiveItem

data class CategoryFolder(
    val name: String,
    val items: List<LiveItem>
)
