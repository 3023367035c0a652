package app.home

internal class DaznLiveChannelsFetch(private val viewModel: HomeViewModel) {
    /**
     * Repository exceptions propagate unchanged, since this wrapper adds no timeout or fallback.
     */
    suspend operator fun invoke() = viewModel.liveRepository.getDaznLiveChannels()
}
