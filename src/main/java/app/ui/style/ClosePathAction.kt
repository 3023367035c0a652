/*
 * A path-building callback that ignores the size and layout direction and only closes the current
 * contour of the given path.
 */
package app.ui.style

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

object ClosePathAction : (Path, Size, LayoutDirection) -> Unit {
    override fun invoke(path: Path, size: Size, direction: LayoutDirection) {
        path.close()
    }
}
