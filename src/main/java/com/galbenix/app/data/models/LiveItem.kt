/*
 * Lets channels and sport events share one list as subtypes.
 */
package com.galbenix.app.data.models

sealed class LiveItem {
    data class ChannelItem(val channel: Channel) : LiveItem()
    data class EventItem(val event: SportEvent) : LiveItem()
}
