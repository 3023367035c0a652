/*
 * Sends the login request, then either persists the session and calls onLoggedIn, or puts the
 * result message into errorState.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository

/**
 * Logs in with the entered credentials and stores the session on success.
 */
internal suspend fun performLogin(
    repository: AuthRepository,
    manager: SessionManager,
    onLoggedIn: () -> Unit,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String>
) {
    // Only the email is trimmed; the password is sent as typed.
    val result = repository.login(emailState.value.trim(), passwordState.value)
    // Cleared before branching, so loading stops on success and failure alike.
    loadingState.value = false
    if (result.status == "success") {
        // Null fields fall back to -1, an empty expiry and "base".
        manager.saveLogin(
            result.user_id ?: -1,
            emailState.value.trim(),
            result.expire_date ?: "",
            result.package_type ?: "base"
        )
        onLoggedIn()
    } else {
        errorState.value = result.message
    }
}
