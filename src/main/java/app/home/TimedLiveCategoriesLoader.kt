package app.home

import kotlinx.coroutines.withTimeoutOrNull

// Allo scadere del timeout restituisce una lista vuota.
suspend fun timedLiveCategoriesLoader(viewModel: LiveViewModel): List<com.galbenix.app.data.models.CategoryFolder> =
    withTimeoutOrNull(15000L) {
        // 15000L is 15 seconds; exceptions other than the timeout still propagate.
        liveCategoriesLoader(viewModel)
    } ?: emptyList()
