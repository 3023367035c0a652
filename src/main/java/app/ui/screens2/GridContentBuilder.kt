/*
 * Fills a lazy grid with one key per string in items, then three two-column keys: space, backspace
 * and a "#+=" switch. All keys share selectedKeyIndex. A key writes its own position there when it
 * gains focus, and the key whose position matches carries initialFocusRequester, so requesting
 * that returns focus to the last focused key. Each key intercepts D-pad key-down events in
 * onPreviewKeyEvent, either to send focus to the search or load-more control or to fire its
 * callback on Center/Enter.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

/**
 * Positions are 0 to items.size - 1 for item keys, then items.size, items.size + 1 and items.size
 * + 2 for space, backspace and switch. With 10 items, these last three are 10, 11 and 12.
 */
class GridContentBuilder(
    private val items: List<String>,
    private val onItemClick: (String) -> Unit,
    private val initialFocusRequester: FocusRequester,
    private val searchFocusRequester: FocusRequester,
    private val hasMoreResults: Boolean,
    private val loadMoreFocusRequester: FocusRequester,
    private val selectedKeyIndex: MutableIntState,
    private val onSpacePressed: () -> Unit,
    private val onBackspacePressed: () -> Unit,
    private val onNumbersSwitchPressed: () -> Unit
) : (LazyGridScope) -> Unit {
    /**
     * The position checks below depend on this fixed order of entries, so reordering them means
     * updating every comparison.
     */
    override fun invoke(s: LazyGridScope) {
        s.itemsIndexed(items) { index, category ->
            val isSelected = index == selectedKeyIndex.intValue

            // isSelected reads selectedKeyIndex during composition, so a focus change recomposes
            // these cells and moves initialFocusRequester to the newly focused key.
            TvCategoryKey(
                label = category,
                onClick = { onItemClick(category) },
                modifier = Modifier
                    .onFocusChanged { fs -> if (fs.isFocused) selectedKeyIndex.intValue = index }
                    .then(if (isSelected) Modifier.focusRequester(initialFocusRequester) else Modifier)
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown) {
                            // Returning true consumes the key-down so default focus search does
                            // not run. Key-up events always pass through.
                            when (event.key) {
                                Key.DirectionLeft -> {
                                    // True for indices 0, 6, 12 and so on. There, Left moves to
                                    // searchFocusRequester and the event is consumed when that takes
                                    // focus; otherwise, and on other keys, default movement.
                                    index % 6 == 0 && searchFocusRequester.requestFocus(FocusDirection.Enter)
                                }
                                Key.DirectionRight -> false
                                // Down from the last key of each group of six (index 5, 11, 17,
                                // since (11 + 1) % 6 == 0) jumps to load more when hasMoreResults.
                                // Unlike Left, it consumes the event whatever requestFocus does.
                                Key.DirectionDown -> {
                                    if (hasMoreResults && (index + 1) % 6 == 0) {
                                        loadMoreFocusRequester.requestFocus()
                                        true
                                    } else false
                                }
                                else -> false
                            }
                        } else false
                    }
            )
        }

        // The three trailing keys take their positions from items.size, so they follow the item
        // keys for any list length.
        s.item(span = { GridItemSpan(2) }) {
            TvSpaceKey(
                modifier = Modifier
                    .padding(4.dp)
                    .then(if (selectedKeyIndex.intValue == items.size) Modifier.focusRequester(initialFocusRequester) else Modifier)
                    .onFocusChanged { fs -> if(fs.isFocused) selectedKeyIndex.intValue = items.size }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown) {
                            when (event.key) {
                                // Left from the space key goes to searchFocusRequester wherever
                                // the key sits, when that takes focus.
                                Key.DirectionLeft -> searchFocusRequester.requestFocus(FocusDirection.Enter)
                                // Center and Enter are always consumed here. onSpacePressed runs
                                // only when selectedKeyIndex holds this key's position, which
                                // onFocusChanged set on focus.
                                Key.DirectionCenter, Key.Enter -> { if (selectedKeyIndex.intValue == items.size) onSpacePressed(); true }
                                else -> false
                            }
                        } else false
                    }
            )
        }

        s.item(span = { GridItemSpan(2) }) {
            TvBackspaceKey(
                modifier = Modifier
                    .padding(4.dp)
                    .then(if (selectedKeyIndex.intValue == items.size + 1) Modifier.focusRequester(initialFocusRequester) else Modifier)
                    .onFocusChanged { fs -> if(fs.isFocused) selectedKeyIndex.intValue = items.size + 1 }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown) {
                            // Only Center and Enter are intercepted, so every arrow key from
                            // backspace uses default focus movement.
                            when (event.key) {
                                // Same guard as the space key, using position items.size + 1.
                                Key.DirectionCenter, Key.Enter -> { if (selectedKeyIndex.intValue == items.size + 1) onBackspacePressed(); true }
                                else -> false
                            }
                        } else false
                    }
            )
        }

        s.item(span = { GridItemSpan(2) }) {
            TvKeyboardKey(
                label = "#+=", 
                modifier = Modifier
                    .padding(4.dp)
                    .then(if (selectedKeyIndex.intValue == items.size + 2) Modifier.focusRequester(initialFocusRequester) else Modifier)
                    .onFocusChanged { fs -> if(fs.isFocused) selectedKeyIndex.intValue = items.size + 2 }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown) {
                            when (event.key) {
                                Key.DirectionDown -> {
                                    // Down goes to load more from this key whenever
                                    // hasMoreResults, whatever its column. Otherwise it falls back
                                    // to default movement.
                                    if (hasMoreResults) { loadMoreFocusRequester.requestFocus(); true } else false
                                }
                                // Same guard pattern, using position items.size + 2.
                                Key.DirectionCenter, Key.Enter -> { if (selectedKeyIndex.intValue == items.size + 2) onNumbersSwitchPressed(); true }
                                else -> false
                            }
                        } else false
                    }
            )
        }
    }
}
