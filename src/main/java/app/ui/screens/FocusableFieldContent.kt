/*
 * Wraps a call to `LoginButton` as a stored composable lambda, so the captured text, enabled flag,
 * focus requester and action can be handed around as content.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.LoginButton

class FocusableFieldContent(private val text: String, private val enabled: Boolean, private val focusRequester: FocusRequester, private val onAction: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The four captured values go to `LoginButton` positionally, so their order here must
        // match its parameter order.
        LoginButton(text, enabled, focusRequester, onAction)
    }
}
