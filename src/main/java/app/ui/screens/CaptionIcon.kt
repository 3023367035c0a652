/*
 * Defines a shared composable closed-caption icon for player controls, drawn at 26 dp with the
 * accessibility label "Sottotitoli". Its tint reflects whether the control holding it has focus.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CaptionIcon {
   companion object {
      /**
       * The caller passes the focus flag: when focused the icon is fully white, otherwise white at
       * 85% alpha, so the change is visible without altering size.
       */
      val instance: @Composable (Boolean) -> Unit = { focused ->
         Icon(
            imageVector = Icons.Default.ClosedCaption,
            contentDescription = "Sottotitoli",
            modifier = Modifier.size(26.dp),
            tint = if (focused) Color.White else Color.White.copy(alpha = 0.85F)
         )
      }
   }
}
