/*
 * Renders one entry of a category folder as a channel card or an event card, depending on the
 * item's type; an item of any other type renders nothing.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.LiveItem

/**
 * Renders a single item in a category row.
 */
class CategoryRowItem(
    private val folder: CategoryFolder,
    private val onClick: (Int) -> Unit,
    private val index: Int
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The item is read at the parameter index, while both click actions carry the index given
        // to the constructor.
        val item = folder.items[index]
        if (item is LiveItem.ChannelItem) {
            val channel = item.channel
            val name = folder.name
            val onSelect = remember(onClick, this@CategoryRowItem.index) {
                // Kind 0 marks a channel and 1 an event, but ItemClickAction calls onClick with
                // the index for either kind.
                ItemClickAction(this@CategoryRowItem.index, 0, onClick)
            }
            LiveChannelCard(channel, name, onSelect)
        } else if (item is LiveItem.EventItem) {
            val event = item.event
            val onSelect = remember(onClick, this@CategoryRowItem.index) {
                ItemClickAction(this@CategoryRowItem.index, 1, onClick)
            }
            LiveEventCard(event, onSelect)
        }
    }
}
