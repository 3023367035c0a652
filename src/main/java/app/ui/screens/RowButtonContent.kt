/*
 * One function object serves two roles, chosen by kind. Kind 0 composes the "Salva" or "Crea"
 * label. Every other kind measures one child and places it through a placement block built from
 * isEditing. The untyped three-argument invoke casts its arguments to match the role, so callers
 * must pass the argument types that fit the kind.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import app.ui.PlaceIfFlagA
import app.ui.PlaceIfFlagB
import app.ui.PlaceIfFlagC
import app.ui.PlaceIfFlagD
import app.ui.PlaceIfFlagE
import app.ui.tv.Text

// kind 0 is the profile button label, kinds 1..4 and above are layout modifiers placing the child by the flag
class RowButtonContent(
  private val isEditing: Boolean,
  private val kind: Int
) : (Any?, Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
    when (kind) {
      0 -> {
        val scope = first as RowScope
        val composer = second as Composer
        // The flags arrive boxed, so they are unboxed through Number before the skip check.
        val changed = (third as Number).toInt()
        // When the masked flags equal 16 and the composer is skipping, the text is not emitted
        // again.
        if (changed and 0x51 != 16 || !composer.skipping) {
          if (isTraceInProgress()) traceEventStart(-993458373, changed, -1, "com.galbenix.app.CreateProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileSelectionActivity.kt:560)")
          // The label follows isEditing: true shows "Salva" and false shows "Crea".
          Text(if (isEditing) "Salva" else "Crea", null, Color.Unspecified, TextUnit.Unspecified, null, null, null,
                TextUnit.Unspecified, null, null, TextUnit.Unspecified, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
          if (isTraceInProgress()) traceEventEnd()
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      else -> return invoke(first as MeasureScope, second as Measurable, third as Constraints)
    }
  }

  fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
    // The child is measured with the incoming constraints unchanged.
    val pw: Placeable = measurable.measure(constraints)
    // Kinds 1 to 4 each have their own placement block. Any other value, including negative ones,
    // uses PlaceIfFlagE.
    val placement: Placeable.PlacementScope.() -> Unit = when (kind) {
      1 -> PlaceIfFlagA(isEditing, pw)
      2 -> PlaceIfFlagB(isEditing, pw)
      3 -> PlaceIfFlagC(isEditing, pw)
      4 -> PlaceIfFlagD(isEditing, pw)
      else -> PlaceIfFlagE(isEditing, pw)
    }
    // The reported size is always the maximum width and height of the constraints, whatever the
    // child measured. Only the placement block decides where the child sits within that size.
    return scope.layout(constraints.maxWidth, constraints.maxHeight, placementBlock = placement)
  }
}
