/*
 * Maps a row item to its id, for use as a list key.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

object ManualRowIdKey : (TmdbItem) -> Any {
    override fun invoke(item: TmdbItem): Any = item.id
}
