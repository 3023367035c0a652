/*
 * Turns an index into a content type by applying the given function to the item at that index.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

class ManualRowItemContentType(
    private val contentType: (TmdbItem) -> Any,
    private val items: List<TmdbItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
