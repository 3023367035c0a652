/*
 * Fetches top-rated TV shows and returns an empty list instead of throwing on any exception.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

internal class TopRatedTvFetch(private val viewModel: SeriesViewModel) {
    suspend operator fun invoke(): List<TmdbItem> = try { viewModel.tmdbRepository.getTopRated("tv") } catch (e: Exception) { emptyList<TmdbItem>() }
}
