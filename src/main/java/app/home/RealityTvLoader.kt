/*
 * Loads TV items of genre 10764; any exception yields an empty list.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem

internal class RealityTvLoader(private val viewModel: SeriesViewModel) {
    suspend operator fun invoke(): List<TmdbItem> = try { viewModel.tmdbRepository.getByGenre("tv", 10764) } catch (e: Exception) { emptyList() }
}
