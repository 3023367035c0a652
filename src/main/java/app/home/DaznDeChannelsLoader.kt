/*
 * Returns the repository's Dazn De direct channels without catching errors.
 */
package app.home

suspend fun daznDeChannelsLoader(viewModel: LiveViewModel) = viewModel.liveRepository.getDaznDeDirectChannels()
