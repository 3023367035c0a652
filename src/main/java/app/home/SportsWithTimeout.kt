package app.home

import kotlinx.coroutines.withTimeoutOrNull

suspend fun fetchSportsWithTimeout(viewModel: HomeViewModel, dates: List<String>): List<Any?> {
    // 15000 ms is 15 seconds. A timeout or null result yields an empty list.
    return withTimeoutOrNull(15000) {
        fetchDailySports(viewModel, dates)
    } ?: emptyList()
}
