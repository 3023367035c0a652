/*
 * Builds a grid key as mediaType, underscore, id, ignoring the index; for example, "tv" and 7 give
 * "tv_7".
 */
package app.ui.screens2

import com.galbenix.app.data.models.TmdbItem

internal object TmdbItemKeyFunction : (Int, TmdbItem) -> Any {
    override fun invoke(index: Int, tmdbItem: TmdbItem): Any {
        return tmdbItem.mediaType + "_" + tmdbItem.id
    }
}
