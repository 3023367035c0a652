package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.delay

// Publishes the focused item only after focus has rested on it for a moment.
suspend fun debounceFocusedItem(
    item: TmdbItem?,
    debouncedFocusedItemState: MutableState<TmdbItem?>
) {
    // Null focus publishes nothing, so the previous item stays shown.
    if (item == null) return
    // If the calling coroutine is cancelled during this wait, the item is never published.
    delay(700)
    debouncedFocusedItemState.value = item
}
