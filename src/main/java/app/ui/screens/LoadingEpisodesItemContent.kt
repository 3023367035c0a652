/*
 * Holds a TV lazy-list item body that shows a centered placeholder message in a full-width box 160
 * dp tall while episodes load.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

/**
 * A property holding a composable lambda with a TvLazyListItemScope receiver, so it can be handed
 * directly to a list as item content.
 */
@Suppress("UNCHECKED_CAST")
private val LoadingEpisodesItemContent: @Composable TvLazyListItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().height(160.dp),
        contentAlignment = Alignment.Center
    ) {
        // Half-opacity white keeps the message visibly secondary.
        Text("Caricamento episodi...", color = Color.White.copy(alpha = 0.5f))
    }
}
