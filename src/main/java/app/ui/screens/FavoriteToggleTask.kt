/*
 * Toggles whether an item is a favorite for the current user and profile, then shows the server's
 * answer in Compose state and a short toast. The state is set from the action the server reports,
 * not flipped locally, so it always matches what the server decided.
 */
package app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository

class FavoriteToggleTask(
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val item: TmdbItem,
    private val context: Context,
    private val favoriteState: MutableState<Boolean>
) {
    suspend fun run() {
        val userId = sessionManager.getUserId()
        val profileId = sessionManager.getProfileId()
        // A user id of -1 stops the toggle before any request is sent, leaving state and UI
        // unchanged.
        if (userId == -1) return
        val response = authRepository.toggleFavorite(
            userId, profileId, tmdbId = item.id, mediaType = if (item.isSeries) "tv" else "movie"
        )
        // A null response matches neither branch, so nothing is shown and the state keeps its
        // value.
        if (response != null && response.status == "success") {
            favoriteState.value = response.action == "added"
            Toast.makeText(
                context,
                if (favoriteState.value) "Aggiunto ai preferiti" else "Rimosso dai preferiti",
                Toast.LENGTH_SHORT
            ).show()
        } else if (response != null) {
            Toast.makeText(context, "Errore: " + response.message, Toast.LENGTH_SHORT).show()
        }
    }
}
