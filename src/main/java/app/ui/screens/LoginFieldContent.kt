/*
 * Draws the inside of a login box that is an editable text field only while the shared focused
 * flag is true, and plain text otherwise. Entering the editing branch requests focus and the
 * keyboard once. The Next key action and the key-event handler are both given the keyboard
 * controller and the focused state. When not editing, the box shows the value, a bullet mask for
 * passwords, or the placeholder.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbenix.app.ui.theme.AppColors

private class LoginFieldContent(
    private val isPassword: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val onDone: Action0,
    private val focusRequester: FocusRequester,
    private val value: String,
    private val onValueChange: OneArgFunction<String>,
    private val placeholder: String,
    private val focused: MutableState<Boolean>,
) : @Composable BoxScope.() -> Unit {

    @Composable
    override fun BoxScope.invoke() {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The text field exists in composition only while focused.value is true, so
            // focusRequester is attached only in this branch.
            if (focused.value) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    textStyle = TextStyle(color = AppColors.text, fontSize = 16.sp),
                    visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = remember(controller, onDone) {
                            // The remember is keyed on controller and onDone, so the handler
                            // survives recompositions and is rebuilt only when one of them
                            // changes. It keeps the focused state object it first captured. The
                            // IME action is Next, so the keyboard's action key runs this handler.
                            KeyboardDoneAction(controller, onDone, focused, 4)
                        }
                    ),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .onKeyEvent(
                            remember(controller) {
                                // Keyed only on controller, so the same key handler is reused
                                // until the controller changes.
                                KeyboardHideHandler(controller, focused, 0)
                            }
                        ),
                    cursorBrush = SolidColor(AppColors.accent),
                    decorationBox = { innerTextField ->
                        // Placeholder behind the input while it is empty
                        if (value.isEmpty()) {
                            Text(text = placeholder)
                        }
                        innerTextField()
                    }
                )

                // The Unit key runs this once each time the editing branch enters composition,
                // that is, each time focused turns true, not on every keystroke.
                LaunchedEffect(Unit) {
                    FocusKeyboardRequester(focusRequester, controller)
                }
            } else {
                // Show formatted value or placeholder
                val displayText = when {
                    value.isEmpty() -> placeholder
                    // One bullet per character, so "abc" shows three bullets. The password's
                    // characters never appear outside editing.
                    isPassword -> "•".repeat(value.length)
                    else -> value
                }

                Text(
                    text = displayText,
                    color = if (value.isEmpty()) Color(0xFF555555) else AppColors.text,
                    fontSize = 16.sp
                )
            }
        }
    }
}
