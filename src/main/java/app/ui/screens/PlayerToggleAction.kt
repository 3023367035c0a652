/*
 * Two no-argument callables for player buttons; each acts on the ExoPlayer directly and then
 * stamps lastUserActionTime with the current wall-clock millis.
 */
package app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Player mute toggle.
 */
internal class PlayerMuteToggleAction(
    private val exoPlayer: ExoPlayer,
    private val isMuted: MutableState<Boolean>,
    private val lastUserActionTime: MutableLongState
) : Function0<kotlin.Unit> {
    /**
     * The flag is flipped first and the volume is derived from its new value, so muted means
     * volume 0f and unmuted means 1f.
     */
    override fun invoke() {
        isMuted.value = !isMuted.value
        exoPlayer.volume = if (isMuted.value) 0f else 1f
        lastUserActionTime.longValue = System.currentTimeMillis()
    }
}

/**
 * Player play/pause toggle.
 */
internal class PlayerToggleAction(
    private val exoPlayer: ExoPlayer,
    private val isPlaying: MutableState<Boolean>,
    private val lastUserActionTime: MutableLongState
) : Function0<kotlin.Unit> {
    /**
     * isPlaying is only read here to choose between pause and play; this action never writes it.
     */
    override fun invoke() {
        if (isPlaying.value) exoPlayer.pause() else exoPlayer.play()
        lastUserActionTime.longValue = System.currentTimeMillis()
    }
}
