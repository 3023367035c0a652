/*
 * Fetches live categories with forceRefresh fixed false; errors reach the caller.
 */
package app.home

suspend fun liveCategoriesLoader(viewModel: LiveViewModel) = viewModel.liveRepository.getLiveCategories(forceRefresh = false)
