/*
 * Asks the live repository for all channels, passing forceRefresh through unchanged.
 */
package app.home

suspend fun allChannelsLoader(viewModel: LiveViewModel, forceRefresh: Boolean) =
    viewModel.liveRepository.getAllChannels(forceRefresh = forceRefresh)
