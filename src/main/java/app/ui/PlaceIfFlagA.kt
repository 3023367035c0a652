/*
 * Placement callback: casts its argument to Placeable.PlacementScope and places the stored
 * placeable at (0, 0) only when visible is true.
 */
package app.ui

import androidx.compose.ui.layout.Placeable

class PlaceIfFlagA(
    private val visible: Boolean,
    private val placeable: Placeable,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val scope = arg as Placeable.PlacementScope
        if (visible) scope.run { placeable.place(0, 0) }
    }
}
