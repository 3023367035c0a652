/*
 * Shows the category names as a scrolling column of clickable surfaces and reports the picked name
 * through onCategorySelected. Back is handled on key release: it calls onExit and consumes the
 * event. The first entry's requester is the caller's if one is given, or a remembered local one,
 * and it is asked for focus once after the first composition when there is at least one category.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/**
 * The series category menu: one entry per row; picking one reports it, Back leaves the menu. The
 * first entry takes focus when the menu opens.
 */
@Composable
fun SeriesSidebarReplacement(
    modifier: Modifier,
    categories: List<String>,
    onCategorySelected: (String) -> Unit,
    onExit: () -> Unit,
    firstItemFocusRequester: FocusRequester?
) {
    // Using the caller's requester lets the caller also move focus to the first entry later.
    val firstRequester = firstItemFocusRequester ?: remember { FocusRequester() }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(320.dp)
            .onKeyEvent {
                // onKeyEvent on the column sees events the focused entry did not consume. Back is
                // acted on at key-up and consumed, and every other event returns false.
                if (it.key == Key.Back && it.type == KeyEventType.KeyUp) { onExit(); true } else false
            }
            .verticalScroll(rememberScrollState())
            .padding(start = CardWidth, top = 48.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Only index 0 gets the requester; an empty list draws no entries.
        categories.forEachIndexed { index, category ->
            Surface(
                onClick = { onCategorySelected(category) },
                modifier = if (index == 0) Modifier.focusRequester(firstRequester) else Modifier
            ) {
                Text(text = category, modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp))
            }
        }
    }
    // Runs once after the first composition, so the first entry is attached by then. With no
    // categories the requester is attached to nothing and is not asked for focus.
    LaunchedEffect(Unit) { if (categories.isNotEmpty()) firstRequester.requestFocus() }
}
