package app.home

import androidx.lifecycle.viewModelScope
import com.galbenix.app.data.models.CategoryFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Polls until the first load has produced categories, then launches a background refresh every 60
 * seconds in viewModelScope, so each refresh belongs to the view model rather than to this loop.
 */
suspend fun CoroutineScope.RefreshPollingLoop(viewModel: LiveViewModel) {
    // Wait until the first load has finished, then refresh every 60 seconds
    while (true) {
        // Leaves the wait only when loading has finished and the category list is non-empty. An
        // empty first result keeps this loop polling every second.
        if (!viewModel.isLoading.value && viewModel.categories.value.isNotEmpty()) break
        delay(1000)
        if (!isActive) return
    }
    while (isActive) {
            // The first refresh starts 60 seconds after the wait ends. Refreshes are launched
            // without being awaited, so one lasting over 60 seconds can overlap the next.
            delay(60000)
            viewModel.viewModelScope.launch {
                // Background refresh: the loading state is left untouched
                val forceRefresh = true
                // forceRefresh is always true here, so isLoading is never toggled by a refresh.
                if (!forceRefresh) viewModel.isLoading.value = true
                try {
                    
                    // Any Exception, including the 10-second channel timeout, skips publishing,
                    // and the previous categories stay shown.
                    try {
                        // Channel list used by the sports loader, limited to 10 seconds
                        val allChannels = withTimeout(10000) { allChannelsLoader(viewModel, forceRefresh) }

                        // 1. Parallel Fetch
                        // Categories
                        val categoriesDeferred = async { timedLiveCategoriesLoader(viewModel) }
                        
                        // LiveSport
                        val sportsDeferred = async { fetchSportsWithTimeout(viewModel, 
                            allChannels ?: emptyList()) }
    
                        // Dazn Live channels
                        val daznLiveDeferred = async { TimedDaznLiveChannelsFetch(viewModel)() }
                        
                        // Dazn De (Diretti) channels
                        val daznItaDeferred = async { TimedDaznItaDirectChannelsFetch(viewModel)() }

                        // Channels merged into Dazn Linear
                        val linearChannelsDeferred = async { LinearChannelsFetch(viewModel)() }
                        
                        // Prime Video Channels
                        val primeVideoDeferred = async { TimedPrimeVideoChannelsFetch(viewModel)() }
    
                        // All six fetches are already running, so awaiting them in order costs
                        // only as long as the slowest one.
                        val newCategories = categoriesDeferred.await()
                        val sportCategories = sportsDeferred.await()
                        
                        val daznLiveChannels = daznLiveDeferred.await()
                        val daznItaDirectChannels = daznItaDeferred.await()
                        val linearChannels = linearChannelsDeferred.await()
                        val primeVideoChannels = primeVideoDeferred.await()

                        // Construct the final list
                        val finalCategories = newCategories.toMutableList()
                        // Drops the sports folders from the fresh list before the sports sections
                        // below are merged back in.
                        finalCategories.removeAll(CategoryFilter.SPORTS_FILTER)
                        
                        // 2. Build Unified Dazn Linear Category
                        // Includes the Dazn Linear, Dazn and Eurosport categories plus the linear channels
                        val linearCategories = newCategories.filter { it.name == "Dazn Linear" || it.name == "Dazn" || it.name == "Eurosport" }
                        val linearItems = linearCategories.flatMap { it.items }
                        
                        // Convert linear channels to LiveItems
                        val directItems = linearChannels.map { com.galbenix.app.data.models.LiveItem.ChannelItem(it) }
                        
                        // Merge and deduplicate by name
                        val allLinearItems = linearItems + directItems
                        // distinctBy keeps the first match, so folder items win over direct
                        // channels with the same lowercase cleanName. Events without strEvent are
                        // keyed by hashCode.
                        val uniqueLinearItems = allLinearItems.distinctBy { 
                            when(it) {
                                is com.galbenix.app.data.models.LiveItem.ChannelItem -> it.channel.cleanName.lowercase()
                                is com.galbenix.app.data.models.LiveItem.EventItem -> (it.event.strEvent ?: it.hashCode().toString())
                            }
                        }

                        // With nothing to merge, the existing linear folders are left in place.
                        if (uniqueLinearItems.isNotEmpty()) {
                            finalCategories.removeAll(CategoryFilter.LINEAR_FILTER)
                            finalCategories.add(0, CategoryFolder("Dazn Linear", uniqueLinearItems))
                        }
                        
                         // Insert Sports Categories (merging into existing ones)
                         // Filter out Premier League FIRST
                         val validSections = sportCategories.filter { !it.title.contains("Premier League") }
                         
                         // Counts the new sports folders inserted so far, so they keep the order
                         // of validSections.
                         var insertOffset = 0
                         
                         validSections.forEach { section ->
                             // Check if category already exists
                             val existingIndex = finalCategories.indexOfFirst { it.name == section.title }
                             
                             val items = section.events.map { com.galbenix.app.data.models.LiveItem.EventItem(it) }
                             
                             // An existing folder keeps its position, and the new events go after
                             // its current items.
                             if (existingIndex != -1) {
                                 // Merge items into existing category
                                 val existing = finalCategories[existingIndex]
                                 finalCategories[existingIndex] = CategoryFolder(
                                     name = existing.name,
                                     items = existing.items + items
                                 )
                             } else {
                                 // New Category
                                 val linearIndex = finalCategories.indexOfFirst { it.name == "Dazn Linear" }
                                 // If Linear exists, insert after it
                                 if (linearIndex != -1) {
                                      // Example: Dazn Linear at 0 with new sections A and B puts A
                                      // at 1 and B at 2.
                                      finalCategories.add(linearIndex + 1 + insertOffset, CategoryFolder(section.title, items))
                                      insertOffset++ // Use offset if we add multiple 'New' categories to keep them in order
                                 } else {
                                      // Without Dazn Linear, new sections go to the top in section
                                      // order.
                                      finalCategories.add(insertOffset, CategoryFolder(section.title, items))
                                      insertOffset++
                                 }
                             }
                         }

                        // 3. Add "Dazn De (Diretti)" folder
                        if (daznItaDirectChannels.isNotEmpty()) {
                            // Add to separate "Dazn De (Diretti)" folder
                            val daznDeFolder = CategoryFolder(
                                name = "Dazn De (Diretti)",
                                items = daznItaDirectChannels.map { com.galbenix.app.data.models.LiveItem.ChannelItem(it) }
                            )
                            // Replace it if it already exists
                            val existingIdx = finalCategories.indexOfFirst { it.name == "Dazn De (Diretti)" }
                            // Replacing in place keeps the folder's current position.
                            if (existingIdx != -1) {
                                finalCategories[existingIdx] = daznDeFolder
                            } else {
                                // Insert after Dazn Linear if exists, else top
                                val linearIdx = finalCategories.indexOfFirst { it.name == "Dazn Linear" }
                                if (linearIdx != -1) {
                                    // Lands directly after Dazn Linear, ahead of sports folders
                                    // inserted there earlier.
                                    finalCategories.add(linearIdx + 1, daznDeFolder)
                                } else {
                                    finalCategories.add(0, daznDeFolder)
                                }
                            }
                        }
                        
                        // 4. Add Dazn Live Channels
                        if (daznLiveChannels.isNotEmpty()) {
                            val folderItems = daznLiveChannels.map { com.galbenix.app.data.models.LiveItem.ChannelItem(it) }
                            
                            val liveFolder = CategoryFolder(
                                name = "Dazn Live",
                                items = folderItems
                            )
                            
                            // Insert after Dazn Linear if exists, else top
                            finalCategories.removeAll(CategoryFilter.LIVE_FILTER)
                            // Inserted last at linearIdx + 1, this gives the order Dazn Linear,
                            // Dazn Live, Dazn De (Diretti), then the new sports folders.
                            val linearIdx = finalCategories.indexOfFirst { it.name == "Dazn Linear" }
                            if (linearIdx != -1) {
                                finalCategories.add(linearIdx + 1, liveFolder)
                            } else {
                                finalCategories.add(0, liveFolder)
                            }
                        }

                        // 5. Add Prime Video Channels (After Discovery)
                        if (primeVideoChannels.isNotEmpty()) {
                             val primeFolder = CategoryFolder(
                                name = "Prime Video Channels",
                                items = primeVideoChannels.map { com.galbenix.app.data.models.LiveItem.ChannelItem(it) }
                            )
                            
                            // Update if exists
                            val existingPrimeIdx = finalCategories.indexOfFirst { it.name == "Prime Video Channels" }
                            // An existing folder is replaced where it stands, so it is placed
                            // after Discovery only the first time.
                            if (existingPrimeIdx != -1) {
                                finalCategories[existingPrimeIdx] = primeFolder
                            } else {
                                // Find "Discovery" and place after it
                                val discIdx = finalCategories.indexOfFirst { it.name == "Discovery" }
                                if (discIdx != -1) {
                                    finalCategories.add(discIdx + 1, primeFolder)
                                } else {
                                    // Otherwise append at the end
                                    finalCategories.add(primeFolder) 
                                }
                            }
                        }

                        // Publish the new list
                        viewModel.categories.value = finalCategories
                        

                    } catch (e: Exception) {
                        // The failure is only printed, and the next attempt comes on the following
                        // 60-second tick.
                        e.printStackTrace()
                    }
                } finally {
                    if (!forceRefresh) viewModel.isLoading.value = false
                }
            }
        }
}
