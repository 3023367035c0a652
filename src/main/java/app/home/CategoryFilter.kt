/*
 * Sorts category folders into sports, linear or live groups by exact name match, and works
 * directly as a predicate.
 */
package app.home

import com.galbenix.app.data.models.CategoryFolder

class CategoryFilter(private val mode: Int) : (CategoryFolder) -> Boolean {

    fun matches(folder: CategoryFolder): Boolean = when (mode) {
        // Case-sensitive equality, so "Dazn De (Diretti)" and "Dazn De" are distinct names, both
        // accepted.
        MODE_SPORTS -> folder.name == "Premier League"
                || folder.name == "Eurosport"
                || folder.name == "Dazn"
                || folder.name == "Dazn Ita Diretti"
                || folder.name == "Dazn De (Diretti)"
                || folder.name == "Dazn De"
        MODE_LINEAR -> folder.name == "Dazn Linear"
        // MODE_LIVE e ogni altro valore
        else -> folder.name == "Dazn Live"
    }

    /**
     * Lets an instance go straight into filter calls, e.g. folders.filter(SPORTS_FILTER).
     */
    override fun invoke(folder: CategoryFolder): Boolean = matches(folder)

    companion object {
        private const val MODE_SPORTS = 0
        private const val MODE_LINEAR = 1
        private const val MODE_LIVE = 2

        val SPORTS_FILTER = CategoryFilter(MODE_SPORTS)
        val LINEAR_FILTER = CategoryFilter(MODE_LINEAR)
        val LIVE_FILTER = CategoryFilter(MODE_LIVE)
    }
}
