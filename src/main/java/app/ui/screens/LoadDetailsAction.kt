/*
 * Runs as a no-argument callback that checks the text in the input state and, when it holds
 * something other than whitespace, launches a coroutine in the given scope that calls
 * SubmitAuthRequest with the auth repository, movie id, session, context and the shared loading,
 * error, result, input, profile and dialog states.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
private class LoadDetailsAction(
    private val scope: CoroutineScope,
    private val inputState: MutableState<String>,
    private val authRepo: AuthRepository,
    private val movieId: Int,
    private val session: SessionManager,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val resultState: MutableState<*>,
    private val profileState: MutableState<*>,
    private val dialogState: MutableState<*>,
    private val context: Context
) : (() -> Unit) {
    override fun invoke() {
        // blank input starts no request
        if (inputState.value.isNotBlank()) {
            // launch returns at once, so invoke never waits for the request; the work belongs to
            // the scope and is cancelled with it.
            scope.launch {
                SubmitAuthRequest(
                    authRepo,
                    movieId,
                    session,
                    loadingState,
                    errorState,
                    resultState,
                    inputState,
                    profileState,
                    dialogState,
                    context
                )
            }
        }
    }
}
