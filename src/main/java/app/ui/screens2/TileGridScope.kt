/*
 * Fills a lazy grid with one picker cell per TmdbItem, reading the current list from tilesState
 * each time the grid content runs. One PickerGridItem is built per run and shared by all cells,
 * which call it with their index.
 */
package app.ui.screens2

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.IndexedListMapper
import app.ui.screens.ListItemAccessor
import app.ui.screens.PickerGridItem
import com.galbenix.app.data.models.TmdbItem

internal class TileGridScope(
    private val tilesState: State<List<TmdbItem>>,
    private val focusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
    private val context: Context,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val tiles = tilesState.value
        val cell = PickerGridItem(tiles, focusRequester, nextFocusRequester, context, 1)

        // Item keys come from TmdbItemKeyFunction through IndexedListMapper; the cast fits it to
        // the (Int, Any?) signature.
        scope.items(
            count = tiles.size,
            key = IndexedListMapper(tiles, 2, TmdbItemKeyFunction as (Int, Any?) -> Any),
            contentType = ListItemAccessor(tiles, 3),
            itemContent = { index -> cell(this, index) },
        )
    }

}
