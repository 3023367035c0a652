package app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** A section of a details list, drawn as one item of the list. */
interface TvContentSection {
    /**
     * Runs inside a LazyItemScope, so implementations can use item modifiers.
     */
    @Composable
    fun LazyItemScope.Content()
}
