/*
 * Defines a shared composable settings-gear icon for player controls, labeled "Qualità" for
 * accessibility. It is drawn at 26 dp, with a tint that depends on focus.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SettingsIcon {
   companion object {
      /**
       * The caller passes the focus flag: focused shows solid white, otherwise white at 85% alpha.
       */
      val instance: @Composable (Boolean) -> Unit = { focused ->
         Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = "Qualità",
            modifier = Modifier.size(26.dp),
            tint = if (focused) Color.White else Color.White.copy(alpha = 0.85F)
         )
      }
   }
}
