package app.player.compose

import androidx.compose.runtime.DisposableEffectResult
import com.galbenix.app.PlayerActivity

/** Releases the live player's ExoPlayer when the player screen leaves the composition. */
class PlayerDisposableEffect(private val activity: PlayerActivity, private val kind: Int) : DisposableEffectResult {
    /**
     * Once released, this ExoPlayer instance cannot be prepared or played again, and a new
     * instance is needed.
     */
    override fun dispose() {
        activity.exoPlayer.release()
    }
}
