/*
 * Passes the channel list unchanged to the view model's sport repository and returns its daily
 * sport sections.
 */
package app.home

import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportSection

suspend fun fetchDailySports(viewModel: LiveViewModel, channels: List<Channel>): List<SportSection> {
    return viewModel.sportRepository.fetchDailySportsEvents(channels)
}
