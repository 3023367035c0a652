/*
 * Builds the Live tab's category folders once, at construction. All channels are fetched first.
 * The base categories and the daily sports sections are then fetched concurrently. Each sports
 * section is merged into a matching folder or inserted as a new one. The merged list is published
 * in one write, and the loading flag is cleared whether the fetch succeeds or fails.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.LiveItem
import com.galbenix.app.data.repository.LiveRepository
import com.galbenix.app.data.repository.SportRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The live view model: the Live tab's categories, refreshed by RefreshPollingLoop. */
class LiveViewModel(
    val liveRepository: LiveRepository,
    val sportRepository: SportRepository,
    val tmdbRepository: TmdbRepository
) : ViewModel() {
    val categories = MutableStateFlow<List<CategoryFolder>>(emptyList())

    val isLoading = MutableStateFlow(true)

    init {
        fetchLiveContent()
    }

    private fun fetchLiveContent() {
        viewModelScope.launch {
            isLoading.value = true
            try {
                // This is awaited before the two async calls because the sports lookup takes the
                // channel list as input.
                val channels = liveRepository.getAllChannels()
                val categoriesDeferred = async { liveRepository.getLiveCategories() }
                val sportsDeferred = async { sportRepository.fetchDailySportsEvents(channels) }

                // If either deferred failed, await rethrows. The catch then logs the error and
                // categories keeps its previous value.
                val baseCategories = categoriesDeferred.await()
                val sections = sportsDeferred.await()

                val result = baseCategories.toMutableList()
                // Number of new sport folders inserted so far, keeps them in order
                var insertedCount = 0
                sections.forEach { section ->
                    val existingIndex = result.indexOfFirst { it.name == section.title }
                    val eventItems = section.events.map { LiveItem.EventItem(it) }
                    // A section whose title matches an existing folder name keeps that folder's
                    // position, and its events are appended after the folder's current items.
                    if (existingIndex != -1) {
                        val old = result[existingIndex]
                        result[existingIndex] = CategoryFolder(old.name, old.items + eventItems)
                    } else {
                        val daznIndex = result.indexOfFirst { it.name == "Dazn" }
                        // Example with Dazn at index 2: the first new sport folder goes to 3 and
                        // the second to 4, preserving section order. Without a Dazn folder, new
                        // folders go to 0, 1 and so on at the top.
                        val insertAt = if (daznIndex != -1) daznIndex + 1 + insertedCount else insertedCount
                        result.add(insertAt, CategoryFolder(section.title, eventItems))
                        insertedCount++
                    }
                }
                categories.value = result
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success and on caught failure, so the flag always drops once the attempt
                // ends.
                isLoading.value = false
            }
        }
    }
}
