/*
 * Turns remote-control key presses on a carousel card into index moves, focus hand-off, item
 * activation and a downward callback. Moves are worked out from the selectedIndex captured at
 * construction, written into indexState, and stamped with the current time in timeState. The
 * Boolean result tells Compose whether the event was consumed.
 */
package app.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.galbenix.app.ui.screens.OpenDetailsAction
import com.galbenix.app.data.models.TmdbItem

class CarouselKeyHandler(
    private val selectedIndex:    Int,
    private val focusRequester:   FocusRequester?,
    private val items:            List<TmdbItem>,
    private val onItemSelected:   ((TmdbItem) -> Unit)?,
    private val item:             TmdbItem,
    private val onDownPressed:    (() -> Unit)?,
    private val indexState:       MutableIntState,
    private val timeState:        MutableLongState,
    private val context:          android.content.Context
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown is handled, so each press acts once; KeyUp and other event types pass
        // through unconsumed.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when (keyEvent.key) {
            Key.DirectionRight  -> {
                // Past the last item, wrap around to the first one
                indexState.intValue = if (selectedIndex < items.lastIndex) selectedIndex + 1 else 0
                timeState.longValue = System.currentTimeMillis()
                true
            }
            Key.DirectionLeft   -> {
                // At index 0 there is no wrap: focus goes to focusRequester when one is given,
                // otherwise the key is left for other handlers, and timeState is not touched.
                if (selectedIndex > 0) {
                    indexState.intValue = selectedIndex - 1
                    timeState.longValue = System.currentTimeMillis()
                    true
                } else if (focusRequester != null) {
                    focusRequester.requestFocus()
                    true
                } else {
                    false
                }
            }
            Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                // invoke returns Unit, so the elvis branch runs only when onItemSelected is null.
                onItemSelected?.invoke(item) ?: OpenDetailsAction(context, item).invoke()
                true
            }
            Key.DirectionDown   -> {
                onDownPressed?.invoke()
                onDownPressed != null
            }
            else                -> false
        }
    }
}
