/*
 * Wraps one BrowseRow as a lazy-list item. renderItem hands the row's title, items and landscape
 * flag to LumeraContentRow, indented by CardWidth, with the optional focus requester attached.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.home.LumeraContentRow
import com.galbenix.app.data.models.TmdbItem

/** One row of the Home list: its cards, landscape for the continue row. */
internal class LeagueShortcutItem(
    private val row: BrowseRow,
    private val kind: Int,
    private val focusRequester: FocusRequester? = null,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // The cast does not check the elements: if the row holds items of another type, the
        // failure only shows when one of them is used as a TmdbItem.
        @Suppress("UNCHECKED_CAST")
        LumeraContentRow(
            title = row.title,
            items = row.items as List<TmdbItem>,
            contentStartPadding = CardWidth,
            isWide = row.landscape,
            focusRequester = focusRequester,
        )
    }
}
