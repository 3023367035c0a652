/*
 * Returns the focused item held in the shared state at call time, which may be null.
 */
package com.galbenix.app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.models.TmdbItem

class FocusedItemProvider(
    private val focusedItemState: MutableState<TmdbItem?>
) : () -> TmdbItem? {
    override fun invoke(): TmdbItem? = focusedItemState.value
}
