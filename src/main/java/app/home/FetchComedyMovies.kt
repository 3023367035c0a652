/*
 * Loads movies for a fixed genre id; any exception returns an empty list instead.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

class FetchComedyMovies(private val viewModel: HomeViewModel) {
    suspend fun load(): List<TmdbItem> {
        return try { viewModel.tmdbRepository.getByGenre("movie", 35) } catch (_: Exception) { emptyList() }
    }
}
