/*
 * Loads a TV show's details into detailsState and picks a starting season for selectedSeason. It
 * runs as a suspend function and takes the item's id from the captured item.
 */
package app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.CoroutineScope

class LoadSeasonDetails(
  private val repository: TmdbRepository,
  private val item: TmdbItem,
  private val detailsState: MutableState<TvShowDetails?>,
  private val selectedSeason: MutableIntState
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val details: TvShowDetails? = repository.getTvShowDetails(item.id)
    // The value is stored even when it is null, so a failed lookup replaces any earlier details
    // with null.
    detailsState.value = details
    if (details != null) {
      val seasons = details.seasons
      // When the seasons list is null or empty, selectedSeason keeps whatever value it had.
      if (!seasons.isNullOrEmpty()) {
        // Season 1 when the show has it, otherwise the first listed season
        val hasSeasonOne = seasons.any { it.seasonNumber == 1 }
        // Seasons numbered 0, 1, 2 give 1. Seasons numbered 0, 2 give 0, because that is the first
        // entry in list order.
        selectedSeason.intValue = if (!hasSeasonOne) seasons[0].seasonNumber else 1
      }
    }
  }
}
