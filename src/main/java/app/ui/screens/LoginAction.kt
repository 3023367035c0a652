/*
 * Starts a login from the current username and password fields. Blank input sets an error and
 * stops. Otherwise loading is switched on, the error is cleared, and performLogin runs in a
 * coroutine on scope with the same state holders and onSuccess callback.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginAction(
    private val scope: CoroutineScope,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager,
    private val onSuccess: (() -> Unit),
) : () -> Unit {
    override fun invoke() {
        val username = usernameState.value
        val password = passwordState.value

        // isBlank also rejects whitespace-only input such as "   ". loadingState is left untouched
        // on this path, so a rejected attempt never turns loading on.
        if (username.isBlank() || password.isBlank()) {
            errorState.value = "Inserisci username e password"
            return
        }

        // Loading is set and any old error cleared before the launch; performLogin receives the
        // same state holders to update.
        loadingState.value = true
        errorState.value = ""

        scope.launch {
            performLogin(authRepository, sessionManager, onSuccess, usernameState, passwordState, loadingState, errorState)
        }
    }
}
