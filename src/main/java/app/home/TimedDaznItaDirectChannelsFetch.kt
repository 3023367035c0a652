/*
 * Caps DaznItaDirectChannelsFetch at 10 seconds. A timeout gives an empty list, while exceptions
 * still propagate.
 */
package app.home

import kotlinx.coroutines.withTimeoutOrNull

internal class TimedDaznItaDirectChannelsFetch(private val viewModel: LiveViewModel) {
    suspend operator fun invoke(): List<com.galbenix.app.data.models.Channel> = withTimeoutOrNull(10_000) { DaznItaDirectChannelsFetch(viewModel)() } ?: emptyList()
}
