/*
 * Calls one of two composables again with stored arguments, choosing by a flag which one and how
 * to cast the untyped pair.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import coil.ImageLoader
import com.galbenix.app.data.SessionManager

private class IconPickerRestart(
    private val isSession: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val list: List<Any?>,
    private val content: OneArgFunction<Any?>,
    private val changed: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // When isSession is true, first must be a SessionManager and second a Map; otherwise first
        // must be a String and second an ImageLoader. Wrong types throw on the cast. Both calls
        // set the lowest bit of changed, so 4 becomes 5.
        if (isSession) {
            iconPickerScreen(
                first as SessionManager, second as Map<*, *>, list, content,
                changed or 1,
            )
        } else {
            iconRow(
                first as String, list, second as ImageLoader, content,
                changed or 1,
            )
        }
    }
}
