/*
 * Receives position and duration reports from the player and starts a background save of viewing
 * progress. It acts only for a logged-in user and only while the activity's isSaving flag is
 * false. The work itself is handed to SaveProgressCoroutine with the content identifiers captured
 * at construction.
 */
package app.ui.screens

import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProgressSaveCallback(
   private val season: Int,
   private val episode: Int,
   private val activity: VodPlayerActivity,
   private val sessionManager: SessionManager,
   private val authRepository: AuthRepository,
   private val tmdbId: Int?,
   private val streamId: Int?,
   private val contentType: String
) : (Long, Long) -> Unit {
   override fun invoke(position: Long, duration: Long) {
      val userId = sessionManager.getUserId()
      // A user id of -1 means no user is signed in, so no progress is saved.
      if (userId != -1) {
         // Only one progress save may run at a time
         if (!activity.isSaving.get()) {
            activity.isSaving.set(true)

            // GlobalScope on the IO dispatcher keeps the save off the main thread and detached
            // from the composable's lifecycle.
            GlobalScope.launch(
               Dispatchers.IO,
               block = SaveProgressCoroutine(
                  sessionManager,
                  authRepository,
                  userId,
                  tmdbId,
                  streamId,
                  season,
                  episode,
                  contentType,
                  position,
                  duration,
                  activity
               )
            )
         }
      }
   }
}
