package app.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus properties lambda: routes focus up, left and right to the given requesters.
 */
internal class UpLeftRightFocusLinks(
   private val focusUp: FocusRequester,
   private val focusLeft: FocusRequester,
   private val focusRight: FocusRequester
) : (FocusProperties) -> Unit {
   /**
    * Down is not set, so the default focus search handles it.
    */
   override fun invoke(fp: FocusProperties) {
      // These replace the default focus search, so moving up, left or right always lands on the
      // given requesters.
      fp.up = focusUp
      fp.left = focusLeft
      fp.right = focusRight
   }
}
