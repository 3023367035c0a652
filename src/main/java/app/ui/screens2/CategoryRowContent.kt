package app.ui.screens2

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.tv.foundation.lazy.list.TvLazyListScope

import app.player.dash.DispatchLambda

import com.galbenix.app.data.models.CategoryFolder

/** Adds one row item per entry of [folder] to a TV lazy row. */
class CategoryRowContent(
    private val folder: CategoryFolder,
    private val content: (Any?) -> Any?,
    private val rowIndex: Int
) : (TvLazyListScope) -> Unit {

    override fun invoke(channels: TvLazyListScope) {
        val size = folder.items.size
        val keyProvider = LiveItemKeyProvider(folder)
        val contentTypeProvider = DispatchLambda(folder, 6)
        val itemContent = composableLambdaInstance(-14463026, true, CategoryRowItem(folder, content, rowIndex))
        // The scope must be a d1.k0_2; any other scope throws ClassCastException.
        val intervalContent = channels as d1.k0_2
        val interval = d1.h0_2(keyProvider, contentTypeProvider, itemContent)
        // Adds one interval of size entries, so an empty folder adds no items.
        intervalContent.a.addInterval(size, interval)
    }
}
