/*
 * Turns a click or back press into one of two actions, chosen by which public constructor built
 * the handler. The favorites constructor fills the session, repository, item, context and favorite
 * flag and leaves the overlay fields null, while the back-handling constructor does the reverse.
 * Both delegate to one private constructor that stores every field as nullable. invoke picks its
 * path by testing sessionManager alone, so each public constructor must fill its own set of fields
 * completely.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickHandler : () -> Unit {
    private val scope: CoroutineScope
    private val context: Context?
    private val sessionManager: SessionManager?
    private val authRepository: AuthRepository?
    private val item: TmdbItem?
    private val isFavorite: MutableState<Boolean>?
    private val trailerVisible: MutableState<Boolean>?
    private val showSourceDialog: MutableState<Boolean>?
    private val showEpisodeDialog: MutableState<Boolean>?
    private val startAsset: (() -> Unit)?
    private val focusRequester: FocusRequester?

    constructor(
        scope: CoroutineScope,
        sessionManager: SessionManager,
        authRepository: AuthRepository,
        item: TmdbItem,
        context: Context,
        isFavorite: MutableState<Boolean>,
    ) : this(scope, null, context, sessionManager, authRepository, item, isFavorite, null, null, null, null)

    constructor(
        scope: CoroutineScope,
        startAsset: () -> Unit,
        trailerVisible: MutableState<Boolean>,
        showSourceDialog: MutableState<Boolean>,
        showEpisodeDialog: MutableState<Boolean>,
        focusRequester: FocusRequester,
    ) : this(scope, startAsset, null, null, null, null, null, trailerVisible, showSourceDialog, showEpisodeDialog, focusRequester)

    private constructor(
        scope: CoroutineScope,
        startAsset: (() -> Unit)?,
        context: Context?,
        sessionManager: SessionManager?,
        authRepository: AuthRepository?,
        item: TmdbItem?,
        isFavorite: MutableState<Boolean>?,
        trailerVisible: MutableState<Boolean>?,
        showSourceDialog: MutableState<Boolean>?,
        showEpisodeDialog: MutableState<Boolean>?,
        focusRequester: FocusRequester?,
    ) {
        this.scope = scope
        this.startAsset = startAsset
        this.context = context
        this.sessionManager = sessionManager
        this.authRepository = authRepository
        this.item = item
        this.isFavorite = isFavorite
        this.trailerVisible = trailerVisible
        this.showSourceDialog = showSourceDialog
        this.showEpisodeDialog = showEpisodeDialog
        this.focusRequester = focusRequester
    }

    /**
     * A non-null sessionManager only comes from the favorites constructor, which also sets the
     * other four favorite fields, so the !! checks hold for any object built through these
     * constructors.
     */
    override fun invoke() {
        if (sessionManager != null) {
            scope.launch { FavoriteToggleTask(sessionManager, authRepository!!, item!!, context!!, isFavorite!!).run() }
        } else {
            // Back handling: close the topmost open overlay, otherwise run the fallback action
            val visible = trailerVisible
            val sourceDialog = showSourceDialog
            val episodeDialog = showEpisodeDialog
            // Each call closes at most one overlay, checked in the order trailer, source dialog,
            // episode dialog. With the trailer and episode dialog both open, the first press hides
            // the trailer and the second closes the episode dialog and requests focus. Only a
            // third press reaches startAsset.
            if (visible!!.value) {
                visible.value = false
            } else if (sourceDialog!!.value) {
                sourceDialog.value = false
            } else if (episodeDialog!!.value) {
                episodeDialog.value = false
                // Focus is requested from a coroutine on scope, not inline; a null focusRequester
                // makes the request a no-op.
                scope.launch { focusRequester?.requestFocus() }
            } else {
                startAsset?.invoke()
            }
        }
    }

}
