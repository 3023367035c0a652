/*
 * Turns an index into a list key by applying the key function to the item at that index.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

class ManualRowItemKey(
    private val key: (TmdbItem) -> Any,
    private val items: List<TmdbItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
