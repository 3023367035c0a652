/*
 * Fills the series tab. It picks a seed show and loads recommendations for it, or popular shows if
 * there is none. Then it fetches seven genre and ranking rows concurrently and writes each one to
 * its view-model state.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SeriesTabRowsLoader(private val items: List<TmdbItem>, private val fallbackItems: List<TmdbItem>, private val viewModel: SeriesViewModel) {
    suspend operator fun invoke() {
        // The fallback list is used only when the first list is empty. An id of -1 means neither
        // list has an item.
        val sourceItems = items.ifEmpty { fallbackItems }
        val topItemId = sourceItems.firstOrNull()?.id ?: -1
        // Without a seed item, popular shows stand in for recommendations
        try {
            if (topItemId != -1) viewModel.recommendations.value = viewModel.tmdbRepository.getRecommendations("tv", topItemId)
            else viewModel.recommendations.value = viewModel.tmdbRepository.getPopular("tv")
        } catch (e: Exception) { }
        coroutineScope {
            val topRated = async { TopRatedTvFetch(viewModel)() }; val drama = async { dramaTvLoader(viewModel) }; val reality = async { RealityTvLoader(viewModel)() }; val comedy = async { comedyTvLoader(viewModel) }; val documentary = async { documentaryTvLoader(viewModel) }; val kids = async { kidsTvLoader(viewModel) }; val animation = async { animationTvLoader(viewModel) }
            viewModel.topRatedTv.value = topRated.await(); viewModel.dramaTv.value = drama.await(); viewModel.realityTv.value = reality.await(); viewModel.comedyTv.value = comedy.await()
            viewModel.documentaryTv.value = documentary.await(); viewModel.kidsTv.value = kids.await(); viewModel.animationTv.value = animation.await()
        }
    }
}
