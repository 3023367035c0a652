/*
 * Captures the playing title's identity (ids, season, episode, media type) and the session and
 * auth objects once, so each lifecycle callback can pass them on.
 */
package app.ui.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository

/** Hands each lifecycle event of the VOD player to VodPlayerActivity.onLifecycleEvent (progress save on pause/stop). */
class VodLifecycleObserver(
    private val season: Int,
    private val episode: Int,
    private val activity: VodPlayerActivity,
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val tmdbId: Int?,
    private val streamId: Int?,
    private val mediaType: String,
) : LifecycleEventObserver {
    /**
     * The observer has no logic of its own; registering it on a lifecycle owner is what routes
     * each event to the activity.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) =
        VodPlayerActivity.onLifecycleEvent(activity, sessionManager, authRepository, tmdbId, streamId, season, episode, mediaType, source, event)
}
