/*
 * Saves playback progress for the current profile through the repository. It then switches to the
 * main dispatcher and clears the activity's isSaving flag so that another save can start. The
 * reset runs only after saveProgress returns.
 */
package app.ui.screens

import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveProgressCoroutine(
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val userId: Int,
    private val tmdbId: Int?,
    private val streamId: Int?,
    private val seasonNumber: Int,
    private val episodeNumber: Int,
    private val mediaType: String,
    private val positionMs: Long,
    private val durationMs: Long,
    private val activity: VodPlayerActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the save runs in whatever context calls invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Position and duration go in milliseconds; the repository sends them in seconds.
        val profileId = sessionManager.getProfileId()
        authRepository.saveProgress(
            userId,
            profileId,
            tmdbId,
            streamId,
            seasonNumber,
            episodeNumber,
            mediaType,
            positionMs,
            durationMs
        )
        // Only the flag reset runs on the main dispatcher, after the save has completed.
        withContext(Dispatchers.Main) {
            AfterSaveProgressTask(activity)()
        }
    }
}

/** Lets the next save go ahead. */
class AfterSaveProgressTask(private val activity: VodPlayerActivity) {
    operator fun invoke() = activity.isSaving.set(false)
}
