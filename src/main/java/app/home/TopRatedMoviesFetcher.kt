/*
 * Loads top-rated movies, returning an empty list if the repository call throws.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

suspend fun TopRatedMoviesFetcher(viewModel: HomeViewModel): List<TmdbItem> {
    return try {
        viewModel.tmdbRepository.getTopRated("movie")
    } catch (e: Exception) {
        emptyList()
    }
}
