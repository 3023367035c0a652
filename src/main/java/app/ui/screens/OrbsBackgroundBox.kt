package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/**
 * Private helper; checked goes to the background unchanged.
 */
@Composable
private fun OrbsBackgroundBox(checked: Boolean) {
    // An empty Box whose only content is the orbs background driven by checked.
    Box { AnimatedBlurredOrbsBackground(checked) }
}
