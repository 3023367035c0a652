/*
 * Toggles the item's favorite status for the signed-in user in a coroutine, then stores the
 * server's answer in a shared Compose state and shows a short toast.
 */
package com.torvelin.app

import android.content.Context
import android.widget.Toast
import b5.w_2
import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.AuthRepository
import j0.h1_2
import kotlinx.coroutines.launch

class FavoriteAction : Function0<Unit> {
    private val scope: w_2
    private val session: SessionManager
    private val authRepo: AuthRepository
    private val item: TmdbItem
    private val context: Context
    private val isFavoriteDelegate: h1_2

    override fun invoke() {
        scope.launch {
            val userId = session.userId
            // A user id of -1 ends the coroutine with no request and no message.
            if (userId == -1) return@launch
            val result = authRepo.toggleFavorite(userId, tmdbId = item.id, mediaType = if (item.isSeries) "tv" else "movie")
            // Only status "success" changes state; action "added" sets true and any other action
            // sets false, e.g. "removed" gives false.
            if (result != null && result.status == "success") {
                setIsFavoriteState(isFavoriteDelegate, result.action == "added")
                // The toast text is read back from the state just written, so it matches the
                // server's action.
                Toast.makeText(
                    context,
                    if (isFavoriteState(isFavoriteDelegate)) "Aggiunto ai preferiti" else "Rimosso dai preferiti",
                    0
                ).show()
            } else if (result != null) {
                // Reached for any non-success result; a null result shows no toast at all.
                Toast.makeText(context, "Errore: ${result.message}", 0).show()
            }
        }
    }

    constructor(scope: w_2, session: SessionManager, authRepo: AuthRepository, item: TmdbItem, context: Context, isFavoriteDelegate: h1_2) {
        this.scope = scope
        this.session = session
        this.authRepo = authRepo
        this.item = item
        this.context = context
        this.isFavoriteDelegate = isFavoriteDelegate
    }
}
