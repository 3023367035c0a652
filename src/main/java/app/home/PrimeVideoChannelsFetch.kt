/*
 * Forwards to the live repository's getPrimeVideoChannels, adding no timeout or error handling.
 */
package app.home

internal class PrimeVideoChannelsFetch(private val viewModel: LiveViewModel) {
    suspend operator fun invoke() = viewModel.liveRepository.getPrimeVideoChannels()
}
