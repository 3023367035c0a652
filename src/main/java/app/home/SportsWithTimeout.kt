/*
 * Caps the daily sports fetch with a time limit so callers still get a list.
 */
package app.home

import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportSection
import kotlinx.coroutines.withTimeoutOrNull

suspend fun fetchSportsWithTimeout(viewModel: LiveViewModel, channels: List<Channel>): List<SportSection> {
    // After 15000 ms the fetch is cancelled and the resulting null becomes an empty list.
    return withTimeoutOrNull(15000) {
        fetchDailySports(viewModel, channels)
    } ?: emptyList()
}
