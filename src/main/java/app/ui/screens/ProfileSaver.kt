package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem
import com.google.gson.Gson

/**
 * Creates or updates a profile on the backend. On success the profile list is
 * reloaded, cached in the session and published, and the avatar image is
 * prefetched into Coil's memory cache. Otherwise hasError is set. The edited profile is cleared either way.
 */
class ProfileSaver(
    private val repository: AuthRepository,
    private val profileId: Int,
    private val sessionManager: SessionManager,
    private val isSaving: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
    private val selectedProfile: MutableState<ProfileItem?>,
    private val nameState: MutableState<String?>,
    private val avatarUrlState: MutableState<String?>,
    private val profilesState: MutableState<List<ProfileItem>>,
    private val context: Context,
) {
    suspend fun save() {
        // Reset only at the end of save, so if a repository call throws, isSaving is not cleared
        // here.
        isSaving.value = true; hasError.value = false
        val editing = selectedProfile.value
        // A null selected profile means a new profile is added. Otherwise the selected one is
        // updated by id.
        val res = if (editing == null) {
            repository.addProfile(profileId, nameState.value, 0, avatarUrlState.value)
        } else {
            repository.updateProfile(profileId, editing.id, nameState.value, 0, avatarUrlState.value)
        }

        // Only a status of exactly "success" counts. A null response takes the other branch.
        if (res?.status == "success") {
            // Refresh the cached profile list and prefetch the avatar.
            val refreshed = repository.getProfiles(profileId)
            // The refreshed list is cached as JSON before it is published to the UI.
            sessionManager.saveCachedProfiles(Gson().toJson(refreshed))
            profilesState.value = refreshed

            avatarUrlState.value?.let { url ->
                val req = coil.request.ImageRequest.Builder(context)
                    .data(url)
                    .memoryCacheKey(url)
                    .build()
                coil.Coil.imageLoader(context).enqueue(req)
            }

            selectedProfile.value = null
        } else {
            hasError.value = true
            selectedProfile.value = null
        }
        isSaving.value = false
    }
}
