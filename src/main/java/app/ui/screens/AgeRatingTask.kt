/*
 * Fetches an item's age rating from the repository and writes it into observed Compose state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

class AgeRatingTask(
    private val repository: TmdbRepository,
    private val item: TmdbItem,
    private val ageRatingState: MutableState<String?>
) {
    suspend fun run() {
        // Series are queried as "tv", everything else as "movie"; a null result is stored
        // unchanged.
        ageRatingState.value = repository.getAgeRating(
            if (item.isSeries) "tv" else "movie", item.id
        )
    }
}
