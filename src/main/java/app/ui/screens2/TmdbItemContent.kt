package app.ui.screens2

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.screens.TrailerOrDetailsLauncher
import com.galbenix.app.data.models.TmdbItem

/** Grid cell showing a poster card for the item at the given index. */
class TmdbItemContent(
    private val items: List<TmdbItem>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException unless index lies in 0 until items.size, so the grid's
        // item count must match items.
        val item = items[index]
        app.ui.components.PosterCard(
            item = item,
            onClick = TrailerOrDetailsLauncher(context, item, 3),
        )
    }
}
