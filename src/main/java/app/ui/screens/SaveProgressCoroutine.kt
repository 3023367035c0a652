package app.ui.screens

import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveProgressCoroutine(
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val contentId: Int,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
    private val watchedSeconds: Int,
    private val totalSeconds: Int,
    private val mediaType: String?,
    private val positionMs: Long,
    private val durationMs: Long,
    private val activity: VodPlayerActivity
) {
    suspend operator fun invoke() {
        // Position and duration go in milliseconds; the repository sends them in seconds.
        val profileId = sessionManager.getProfileId()
        authRepository.saveProgress(
            sessionManager.getUserId(),
            profileId,
            contentId,
            null,
            seasonNumber ?: 0,
            episodeNumber ?: 0,
            mediaType ?: "movie",
            positionMs,
            durationMs
        )
        // AfterSaveProgressTask runs on Main only after saveProgress returns. If saveProgress
        // throws, the task is skipped.
        withContext(Dispatchers.Main) {
            AfterSaveProgressTask(activity)()
        }
    }
}
