/*
 * Gives every item the same content type, so lazy rows treat them alike.
 */
package com.galbenix.app.ui.screens

import com.galbenix.app.data.models.TmdbItem

object ManualRowPosterContentType : (TmdbItem) -> Any {
    override fun invoke(item: TmdbItem): Any = "poster"
}
