/*
 * Renders a single-line search field whose text comes from searchQuery and whose edits go to
 * SearchViewModel.onQueryChange. Its focus changes are written into searchFieldFocused. Pressing
 * the IME search action hides the software keyboard and clears that flag. A faded hint is shown
 * while the query is empty.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.home.SearchViewModel

@Composable
internal fun RowScope.SearchFieldContent(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    searchQuery: State<String>,
    searchFieldFocused: MutableState<Boolean>,
    searchViewModel: SearchViewModel
) {
    // The shown text always follows searchQuery, so typed characters appear only once that state
    // changes after onQueryChange. The onSearch lambda is remembered per keyboardController, so it
    // is rebuilt only when the controller changes.
    BasicTextField(
        value = searchQuery.value,
        onValueChange = searchViewModel::onQueryChange,
        modifier = Modifier
            .weight(1f)
            .focusProperties {
            // The field is marked not focusable here. onFocusChanged still treats either isFocused
            // or hasFocus as focused, so a focused child also counts.
            canFocus = false
        }
            .focusRequester(focusRequester)
            .onFocusChanged { state ->
                searchFieldFocused.value = state.isFocused || state.hasFocus

            },
        singleLine = true,
        textStyle = MaterialTheme.typography.headlineMedium.copy(
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Normal,
        ),
        cursorBrush = SolidColor(Color.White),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = remember(keyboardController) { { keyboardController?.hide(); searchFieldFocused.value = false } }
        ),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The hint is shown only for an exact empty string, so a query of just spaces
                // hides it.
                if (searchQuery.value.isEmpty()) {
                    Text(
                        text = "Cerca film, serie…",
                        color = Color.White.copy(alpha = 0.45f),
                        fontSize = 22.sp
                    )
                }
                // innerTextField is drawn after the hint in the same Box, so text and cursor sit
                // on top of it.
                innerTextField()
            }
        }
    )
}
