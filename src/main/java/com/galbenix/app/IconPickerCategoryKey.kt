/*
 * Uses the category name at each index as the lazy list item key.
 */
package com.galbenix.app

private class IconPickerCategoryKey(private val categories: List<String>) : (Int) -> String {
    override operator fun invoke(index: Int): String {
        return categories[index]
    }
}
