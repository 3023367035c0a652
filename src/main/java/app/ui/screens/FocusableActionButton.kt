/*
 * Composable that forwards its stored values into a TvLoginField: text as the value, content as
 * the change callback, label as the placeholder, enabled as the isPassword flag and factory as the
 * onNext action.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.TvLoginField

class FocusableActionButton(
    private val text: String,
    private val content: (String) -> Unit,
    private val label: String,
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val factory: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        TvLoginField(
            value = text,
            onValueChange = content,
            placeholder = label,
            focusRequester = focusRequester,
            isPassword = enabled,
            onNext = factory,
        )
    }
}
