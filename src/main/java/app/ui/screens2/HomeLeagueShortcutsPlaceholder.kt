/*
 * Shows the home league shortcuts as a disabled placeholder inside a lazy list item, padded by
 * CardWidth.
 */
package app.ui.screens2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.home.HomeLeagueShortcuts

internal object HomeLeagueShortcutsPlaceholder {
    @Composable
    fun LazyItemScope.Content() {
        HomeLeagueShortcuts(
            padding = CardWidth,
            enabled = false
        )
    }
}
