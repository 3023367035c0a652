/*
 * Fills the home screen's recommendation and movie-category flows. Recommendations are loaded
 * first, on their own; if that load throws, the flow keeps its old value. The six category loads
 * then run concurrently inside coroutineScope, and each flow is set after its own await, in a
 * fixed order.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun HomeSectionsLoader(
    continueWatching: List<TmdbItem>,
    trendingMovies: List<TmdbItem>,
    viewModel: HomeViewModel
) = coroutineScope {

    /* ===== RECOMMENDATIONS ===== */
    try {
        // First continue-watching movie, else first trending movie, else none
        val recoId =
            if (continueWatching.isNotEmpty()) continueWatching.first().id
            else if (trendingMovies.isNotEmpty()) trendingMovies.first().id
            else -1

        // A recoId of -1 means neither list had an item, so popular movies are used instead of
        // recommendations.
        viewModel.recommendationsFlow.value =
            if (recoId != -1)
                viewModel.tmdbRepository.getRecommendations("movie", recoId)
            else
                viewModel.tmdbRepository.getPopular("movie")
    } catch (_: Exception) {}

    /* ===== CATEGORIES ===== */

    val topRated = async {
        TopRatedMoviesFetcher(viewModel)
    }
    val action = async {
        FetchActionMovies(viewModel).load()
    }
    val animation = async {
        FetchAnimationMovies(viewModel).load()
    }
    val comedy = async {
        FetchComedyMovies(viewModel).load()
    }
    val horror = async {
        FetchHorrorMovies(viewModel).load()
    }
    val scienceFiction = async {
        FetchScienceFictionMovies(viewModel).load()
    }

    // If an await throws, the assignments after it are skipped and coroutineScope cancels the
    // remaining loads.
    viewModel.topRatedFlow.value = topRated.await()
    viewModel.actionFlow.value = action.await()
    viewModel.animationFlow.value = animation.await()
    viewModel.comedyFlow.value = comedy.await()
    viewModel.horrorFlow.value = horror.await()
    viewModel.scienceFictionFlow.value = scienceFiction.await()
}
