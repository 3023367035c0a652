package app.ui.screens2

import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.LiveItem

/** Adds one row item per entry of [folder] to a TV lazy row. */
class CategoryRowContent(
    private val folder: CategoryFolder,
    private val content: (Int) -> Unit,
    private val rowIndex: Int
) : (TvLazyListScope) -> Unit {

    override fun invoke(channels: TvLazyListScope) {
        val size = folder.items.size
        val keyProvider = LiveItemKeyProvider(folder)
        // Channels and events are laid out differently, so they get separate content types.
        val contentTypeProvider = { index: Int -> if (folder.items[index] is LiveItem.ChannelItem) "Channel" else "Event" }
        val itemContent = CategoryRowItem(folder, content, rowIndex)
        // Adds one interval of size entries, so an empty folder adds no items.
        channels.items(size, keyProvider, contentTypeProvider) { index -> with(itemContent) { invoke(index) } }
    }
}
