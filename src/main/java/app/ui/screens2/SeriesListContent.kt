package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.ui.home.BrowseRow
import com.galbenix.app.data.models.TmdbItem

/**
 * Renders the series list.
 */
class SeriesListContent(
    private val items: List<BrowseRow>,
    private val requester: FocusRequester,
    private val focusedState: MutableState<TmdbItem?>,
    private val pendingFocusState: MutableState<Int?>
) {
    @Composable
    operator fun invoke() {
        // Remembered so the scroll position is kept across recompositions; it starts at the pending
        // row.
        val state = rememberLazyListState(pendingFocusState.value ?: 0)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 400.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The rows of SeriesLambdas' list branch; each row's key must be unique.
            items.forEachIndexed { index, row ->
                item(key = row.key) { SeriesItemContent(row, index, requester, focusedState, pendingFocusState)(this) }
            }
        }
    }
}
