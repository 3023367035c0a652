/*
 * Builds item keys from the row title and index, e.g. "Anime" and 3 give "Anime_3".
 */
package com.galbenix.app

private class IconRowKey(private val title: String) : (Int) -> String {
    override operator fun invoke(index: Int): String {
        return title + "_" + index
    }
}
