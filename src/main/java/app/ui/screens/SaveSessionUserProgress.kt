/*
 * Saves watch progress for the session's user and profile through authRepository. Afterwards it
 * switches to the main thread and runs AfterSaveProgressTask for the player activity.
 */
package app.ui.screens

import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveSessionUserProgress(
    sessionManager: SessionManager,
    authRepository: AuthRepository,
    tmdbId: Int,
    seasonNumber: Int?,
    episodeNumber: Int?,
    seasonIndex: Int,
    episodeIndex: Int,
    mediaTitle: String,
    progress: Long,
    duration: Long,
    activity: VodPlayerActivity
) {
    val profileId = sessionManager.getProfileId()
    // Missing season or episode numbers are sent as 0, and the fourth argument is always null.
    authRepository.saveProgress(
        sessionManager.getUserId(), profileId, tmdbId, null,
        seasonNumber ?: 0, episodeNumber ?: 0, mediaTitle,
        progress, duration
    )
    // Continue on the main thread
    withContext(Dispatchers.Main) {
        AfterSaveProgressTask(activity)()
    }
}
