package app.home

suspend fun fetchDailySports(viewModel: HomeViewModel, dates: List<String>): List<Any?> {
    // No catch here: repository failures reach the caller unchanged.
    return viewModel.sportRepository.fetchDailySportsEvents(dates)
}
