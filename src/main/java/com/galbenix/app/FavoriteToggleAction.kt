/*
 * Toggles the shown item's favorite state for the signed-in profile when invoked as a click
 * handler. It reads the user and profile ids from the session and asks the repository to toggle
 * the favorite, passing "tv" or "movie" as the media type. On a "success" status it writes the
 * outcome into the shared Compose state and shows an Italian toast; other non-null results show
 * the returned message.
 */
package com.galbenix.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Favorite toggle onClick
internal class FavoriteToggleAction(
    private val scope: CoroutineScope,
    private val session: SessionManager,
    private val authRepo: AuthRepository,
    private val item: TmdbItem,
    private val context: Context,
    private val isFavoriteState: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        scope.launch {
            val userId = session.getUserId()
            val profileId = session.getProfileId()
            // A user id of -1 means no signed-in user, so the click does nothing.
            if (userId != -1) {
                // third parameter is left at its default
                val result = authRepo.toggleFavorite(
                    userId,
                    profileId,
                    tmdbId = item.id,
                    mediaType = if (item.isSeries) "tv" else "movie"
                )
                // A null result matches neither branch, so nothing is shown and the state is
                // unchanged.
                if (result?.status == "success") {
                    // The new state follows the server's reported action: "added" sets true, and
                    // any other action sets false.
                    setIsFavoriteValue(isFavoriteState, result.action == "added")
                    Toast.makeText(
                        context,
                        if (isFavoriteValue(isFavoriteState)) "Aggiunto ai preferiti" else "Rimosso dai preferiti",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (result != null) {
                    Toast.makeText(
                        context,
                        "Errore: ${result.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
