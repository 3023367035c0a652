/*
 * Builds a lazy-list key for the item at an index by joining the channel's guideName or the
 * event's idEvent with that index, so repeated names still give distinct keys.
 */
package app.ui.screens2

import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.LiveItem

internal class LiveItemKeyProvider(
    private val folder: CategoryFolder,
) : (Int) -> String {
    override fun invoke(index: Int): String = when (val item = folder.items[index]) {
        is LiveItem.ChannelItem -> "${item.channel.guideName}_$index"
        is LiveItem.EventItem -> "${item.event.idEvent}_$index"
    }
}
