/*
 * Connects a VodPlayerActivity to VodPlayerScreen by passing the activity's player, the content
 * details, a back handler and a progress callback. Back presses are forwarded to the activity.
 * Progress reports go to a ProgressSaveCallback built from the same session, repository and
 * content ids.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository

@Composable
fun VodPlayerContent(
   activity: VodPlayerActivity,
   streamUrl: String,
   title: String,
   subtitle: String,
   rating: String,
   contentType: String,
   startPosition: Long,
   tmdbId: Int?,
   season: Int,
   episode: Int,
   realTmdbId: Int?,
   sessionManager: SessionManager,
   authRepository: AuthRepository,
   streamId: Int?
) {
   // The activity must create exoPlayer before this composes; a null player throws here.
   val player = activity.exoPlayer!!
   // Back presses go to the activity. Progress reports go to ProgressSaveCallback.
   VodPlayerScreen(
      player,
      streamUrl,
      title,
      subtitle,
      rating,
      contentType,
      startPosition,
      tmdbId,
      season,
      episode,
      realTmdbId,
      { activity.onBackPressed() },
      ProgressSaveCallback(season, episode, activity, sessionManager, authRepository, tmdbId, streamId, contentType)
   )
}
