/*
 * Provides a no-argument action that raises a shared flag and records when that happened.
 */
package app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

private class SetFlagAndTimeAction(
    private val kind: Int,
    private val flag: MutableState<Boolean>,
    private val timestamp: MutableLongState
) : () -> Unit {
    override fun invoke() {
        // Both kinds do the same: the flag becomes true and the timestamp takes the current
        // wall-clock time in milliseconds.
        when (kind) {
            0 ->
                    {
                        flag.value = true
                        timestamp.longValue = System.currentTimeMillis()
                    }
            else ->
                    {
                        flag.value = true
                        timestamp.longValue = System.currentTimeMillis()
                    }
        }
    }
}
