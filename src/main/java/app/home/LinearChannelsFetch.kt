package app.home

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Callers always get a list and never wait longer than the 10-second limit.
 */
internal class LinearChannelsFetch(private val viewModel: LiveViewModel) {
    /**
     * The channels merged into "Dazn Linear"; like the other channel fetches, over 10 seconds
     * becomes an empty list.
     */
    suspend operator fun invoke() = withTimeoutOrNull(10_000) { viewModel.liveRepository.getDaznLinearChannels() } ?: emptyList()
}
