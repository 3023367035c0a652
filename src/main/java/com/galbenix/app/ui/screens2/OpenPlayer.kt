package com.galbenix.app.ui.screens2

import android.content.Context
import android.content.Intent
import com.galbenix.app.PlayerActivity
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportEvent

/**
 * Starts the live player on [channel]'s stream with its ClearKey keys. PlayerActivity tries the
 * fallback URLs in order when a stream fails; fallbackUrls and fallbackNames pair up by index.
 * For an event, leagueName is its league and eventTime its start time.
 */
fun openPlayer(
    context: Context,
    channel: Channel,
    category: String,
    leagueName: String = "",
    eventTime: String = "",
    fallbackUrls: ArrayList<String> = ArrayList(),
    fallbackNames: ArrayList<String> = ArrayList(),
) {
    val intent = Intent(context, PlayerActivity::class.java).apply {
        putExtra("STREAM_URL", channel.url)
        // guideName is used only when cleanName is exactly empty; a blank name is kept.
        putExtra("CHANNEL_NAME", channel.cleanName.ifEmpty { channel.guideName })
        putExtra("CATEGORY", category)
        putExtra("LEAGUE_NAME", leagueName)
        putExtra("EVENT_TIME", eventTime)
        // The extra is copied into a HashMap because putExtra needs a Serializable, and it is
        // omitted when clearKeys is null.
        channel.clearKeys?.let { putExtra("CLEAR_KEYS", HashMap(it)) }
        // Both lists are always put, possibly empty, so the player never sees them absent.
        putStringArrayListExtra("FALLBACK_URLS", fallbackUrls)
        putStringArrayListExtra("FALLBACK_NAMES", fallbackNames)
    }
    context.startActivity(intent)
}

/** Opens the player on an event's linked channel with its fallback chain. */
fun openEventPlayer(context: Context, event: SportEvent) {
    // Events with no linked channel do nothing.
    event.linkedChannel?.let { channel ->
        val fallbacks = ArrayList<String>(event.fallbackUrls)
        // The channel's fallback URL is put at the head of the list unless it is blank
        // or already present.
        if (!channel.fallbackUrl.isNullOrBlank() && !fallbacks.contains(channel.fallbackUrl)) {
            fallbacks.add(0, channel.fallbackUrl!!)
        }
        // An empty strLeague is kept as the category; only a null one falls back to the current
        // program's category or "".
        openPlayer(
            context,
            channel,
            category = event.strLeague
                ?: channel.currentProgram?.category.orEmpty(),
            leagueName = event.strLeague.orEmpty(),
            eventTime = event.strTime.orEmpty(),
            fallbackUrls = fallbacks,
            fallbackNames = ArrayList(event.fallbackNames),
        )
    }
}
