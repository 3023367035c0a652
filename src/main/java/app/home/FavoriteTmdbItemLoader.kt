/*
 * Turns a favorite into TMDB details: "tv" uses the show lookup, other types use the movie lookup.
 * A non-positive id gives null.
 */
package app.home

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.FavoriteItem

internal class FavoriteTmdbItemLoader(private val favorite: FavoriteItem, private val viewModel: SeriesReplayViewModel) {
    suspend operator fun invoke(): TmdbItem? = if (favorite.tmdb_id > 0) if (favorite.media_type == "tv") viewModel.tmdbRepository.getTvShowInfo(favorite.tmdb_id) else viewModel.tmdbRepository.getMovieDetails(favorite.tmdb_id) else null
}
