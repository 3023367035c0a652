/*
 * Loads a user's profiles as a suspend block for a coroutine launcher, then publishes them to
 * Compose state. An accepted list is cached as JSON in the session manager and exposed through
 * profilesState, and each avatar is queued on Coil to warm the image cache. Whatever happens,
 * loadingState is cleared and emptyState is flagged if no profiles ended up in profilesState.
 */
package app.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import coil.Coil
import coil.request.ImageRequest
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal class ProfileSyncCoroutine(
   private val authRepository: AuthRepository,
   private val userId: Int,
   private val serverUrl: String,
   private val sessionManager: SessionManager,
   private val profilesState: MutableState<List<ProfileItem>>,
   private val context: Context,
   private val loadingState: MutableState<Boolean>,
   private val emptyState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      try {
         val profiles = authRepository.getProfiles(userId)
         // An empty result replaces the cache and the shown list only when serverUrl is empty;
         // otherwise previously shown profiles stay as they are.
         if (profiles.isNotEmpty() || serverUrl.length == 0) {
            val json = Gson().toJson(profiles)
            sessionManager.saveCachedProfiles(json)
            profilesState.value = profiles

            // Warm the image cache with the profile avatars
            for (item in profilesState.value) {
               val avatarUrl = item.avatar_url
               if (avatarUrl != null) {
                  // The memory cache key is the avatar URL itself, so a later load of that same
                  // URL can be served from memory.
                  val request = ImageRequest.Builder(context).data(avatarUrl).memoryCacheKey(avatarUrl).build()
                  Coil.imageLoader(context).enqueue(request)
               }
            }
         }
      } catch (e: Exception) {
         // Failures are logged and swallowed; any profiles already in state are kept.
         Log.e("ProfileSelection", "Error fetching server profiles", e)
      } finally {
         loadingState.value = false
         // Runs after both success and failure, so a failed fetch with no earlier profiles also
         // sets emptyState to 1.
         if (profilesState.value.isEmpty()) {
            emptyState.value = 1
         }
      }
   }
}
