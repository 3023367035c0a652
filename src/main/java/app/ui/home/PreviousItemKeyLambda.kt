/*
 * Builds a row key from "prev_" and the item id, ignoring the index.
 */
package app.ui.home

import com.galbenix.app.data.models.TmdbItem

object PreviousItemKeyLambda : Function2<Int, TmdbItem, Any> {
    override operator fun invoke(index: Int, item: TmdbItem): Any {
        return "prev_" + item.id
    }

}
