/*
 * Replays a composable with the sessionManager, onAction and changed flags it captured. kind
 * chooses which of two composables is called.
 */
package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galbenix.app.data.SessionManager

// Restart lambda shared by two screens; kind 0 recomposes the login screen
class LoginScreenUpdate(
  private val sessionManager: SessionManager,
  private val onAction: () -> Unit,
  private val changed: Int,
  private val kind: Int
) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changedFlags: Int) {
    when (kind) {
      // Both branches pass the captured changed value with its low bit set, not the changedFlags
      // given to invoke.
      0 -> LoginScreen(sessionManager, onAction, composer, updateChangedFlags(changed or 1))
      else -> activityInvokeSuspend(sessionManager, onAction, composer, updateChangedFlags(changed or 1))
    }
  }
}
