package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.media3.exoplayer.ExoPlayer

/**
 * Holds the player arguments so the screen can be shown from a single Content call.
 */
class PlayerContent(
    private val player: ExoPlayer,
    private val title: String,
    private val subtitle: String,
    private val url: String,
    private val posterUrl: String,
    private val backdropUrl: String,
    private val positionMs: Long,
    private val duration: Int?,
    private val width: Int,
    private val height: Int,
    private val tmdbId: Int?,
    private val onBack: () -> Unit,
    private val content: @Composable () -> Unit
) {
    @Composable
    fun Content() {
        // Arguments are positional, and several neighbours share a type, so a swapped order still
        // compiles but passes wrong values.
        VodPlayerScreen(
            player,
            title,
            subtitle,
            url,
            posterUrl,
            backdropUrl,
            positionMs,
            duration,
            width,
            height,
            tmdbId,
            onBack,
            content
        )
    }
}
