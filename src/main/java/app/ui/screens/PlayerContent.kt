/*
 * Bundles one playback request so its Content composable can render VodPlayerScreen with the
 * stored player, stream, labels, start position, ids, season, episode and callbacks.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.media3.exoplayer.ExoPlayer

class PlayerContent(
    private val player: ExoPlayer,
    private val streamUrl: String,
    private val title: String,
    private val subtitle: String,
    private val rating: String,
    private val mediaType: String,
    private val initialPosition: Long,
    private val tmdbId: Int?,
    private val season: Int,
    private val episode: Int,
    private val realTmdbId: Int?,
    private val onBack: () -> Unit,
    private val onSaveProgress: (Long, Long) -> Unit
) {
    @Composable
    fun Content() {
        // The arguments are positional, so their order must match VodPlayerScreen's parameter
        // list.
        VodPlayerScreen(
            player,
            streamUrl,
            title,
            subtitle,
            rating,
            mediaType,
            initialPosition,
            tmdbId,
            season,
            episode,
            realTmdbId,
            onBack,
            onSaveProgress
        )
    }
}
