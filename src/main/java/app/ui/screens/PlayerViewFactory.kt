/*
 * Creates the PlayerView for a (Context) -> PlayerView factory, bound to the activity's exoPlayer.
 * It also provides a DisposableEffect helper that delegates to PlayerDisposableEffect with the
 * activity and a fixed argument of 2.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.ui.PlayerView
import app.player.compose.PlayerDisposableEffect
import com.galbenix.app.PlayerActivity

/**
 * Player view factory.
 */
internal class PlayerViewFactory(private val activity: PlayerActivity) :
    Function1<Context, PlayerView> {
    override fun invoke(ctx: Context): PlayerView {
        return PlayerView(ctx).also { view ->
            view.player = activity.exoPlayer
            // The PlayerView's built-in controller is turned on, so the view draws its own
            // playback controls.
            view.useController = true
            view.setBackgroundColor(android.graphics.Color.BLACK)
        }
    }
}

/**
 * Disposable effect bound to the player activity.
 */
internal fun DisposableEffectScope.playerActivityEffect(activity: PlayerActivity): DisposableEffectResult =
    PlayerDisposableEffect(activity, 2)
