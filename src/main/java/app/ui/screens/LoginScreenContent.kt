/*
 * Picks one of three Compose trees by the kind code, and casts its two untyped arguments to
 * whatever that branch needs.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.material3.ProvideTextStyle
import androidx.tv.material3.Typography
import com.galbenix.app.LoginActivity
import com.galbenix.app.LoginScreen
import com.galbenix.app.data.SessionManager
import app.ui.theme.AppTheme
import android.content.Intent
import com.galbenix.app.ProfileSelectionActivity

/**
 * What sessionManager and activity must hold depends on kind, and a mismatched pairing throws
 * ClassCastException during composition.
 */
internal class LoginScreenContent(
    private val kind: Int,
    private val sessionManager: Any,
    private val activity: Any,
) {
    @Composable
    operator fun invoke() {
        // For any kind other than 0 or 1, sessionManager must be a Typography whose bodyLarge
        // styles the text inside activity, which must be a composable lambda.
        when (kind) {
            0 -> {
                val loginActivity = activity as LoginActivity
                // Keyed on the activity, so the same callback survives recompositions. A
                // successful login opens profile selection and finishes the activity.
                val onLoginSuccess: () -> Unit = remember(loginActivity) {
                    { loginActivity.startActivity(Intent(loginActivity, ProfileSelectionActivity::class.java)); loginActivity.finish() }
                }
                LoginScreen(
                    sessionManager as SessionManager,
                    onLoginSuccess,
                )
            }
            // Kind 1 is kind 0 wrapped in AppTheme, reusing the same two arguments.
            1 -> AppTheme { LoginScreenContent(0, sessionManager, activity).invoke() }
            else ->
                    ProvideTextStyle(
                            value = (sessionManager as Typography).bodyLarge,
                            content = activity as @Composable () -> Unit
                    )
        }
    }
}
