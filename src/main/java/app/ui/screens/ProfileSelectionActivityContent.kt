package app.ui.screens

import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme
import android.content.Intent
import com.galbenix.app.MainActivity
import com.galbenix.app.ProfileSelectionActivity
import com.galbenix.app.data.SessionManager

/**
 * Holds the session and the activity so the composable can start MainActivity and close the
 * picker.
 */
internal class ProfileSelectionActivityContent(
   private val sessionManager: SessionManager,
   private val activity: ProfileSelectionActivity
) {
   /**
    * Shows the profile picker inside the app theme. When the picker calls back, the main screen
    * opens and the activity finishes.
    */
   @Composable
   operator fun invoke() {
      AppTheme {
         ProfileSelectionScreen(sessionManager) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // Finishing drops the picker from the back stack, so Back on the main screen does not
            // return here.
            activity.finish()
         }
      }
   }
}
