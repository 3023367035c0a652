/*
 * Fills a lazy list through a function value that takes the list scope. Mode 0, from the second
 * constructor, fills a TV list with an optional history item and one row per entry of rows. Mode 1
 * fills a regular lazy list with one item per element of items.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.tv.foundation.lazy.list.TvLazyListScope
import coil.ImageLoader

/**
 * title and extra hold different things per mode: rows and rowItems in mode 0, and the title
 * string and Context in mode 1.
 */
class HomeListContent private constructor(
    private val mode: Int,
    private val items: List<*>,
    private val itemBuilder: (Any?) -> Unit,
    private val imageLoader: ImageLoader,
    private val title: Any?,
    private val extra: Any?
) : (Any?) -> Unit {

    constructor(
        items: List<*>,
        title: String,
        itemBuilder: (Any?) -> Unit,
        context: Context,
        imageLoader: ImageLoader
    ) : this(1, items, itemBuilder, imageLoader, title, context)

    constructor(
        items: List<*>,
        rows: List<*>,
        imageLoader: ImageLoader,
        itemBuilder: (Any?) -> Unit,
        rowItems: Map<*, *>
    ) : this(0, items, itemBuilder, imageLoader, rows, rowItems)

    override fun invoke(scope: Any?) {
        if (mode == 0) {
            // The scope must match the mode; a scope of the wrong type throws ClassCastException.
            scope as TvLazyListScope
            if (items.isNotEmpty()) {
                scope.item(key = "history") {
                    LazyImageRequestHistory(items, imageLoader, itemBuilder)
                }
            }
            val rows = title as List<*>
            val rowItems = extra as Map<*, *>
            scope.items(rows.size, key = ListItemKey(rows, 0)) { index ->
                ListRowContent(rows, rowItems, imageLoader, itemBuilder, index)
            }
        } else {
            scope as LazyListScope
            val key = SignedIndexKey(title as String, 1)
            val context = extra as Context
            scope.items(items.size, key) { index ->
                LazyRowItems(items, itemBuilder, context, imageLoader, index)
            }
        }
    }
}
