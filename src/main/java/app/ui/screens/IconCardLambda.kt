/*
 * Adapts TvPlayerButton to a no-argument composable, passing its stored click handler, modifier,
 * elevation, enabled flag and content through unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class IconCardLambda(
    private val onClick: Action0,
    private val modifier: Modifier,
    private val elevation: Float,
    private val enabled: Boolean,
    private val content: ComposeLambda3Impl
) : ComposableFunction0Impl {
    @Composable
    override operator fun invoke() {
        TvPlayerButton(onClick, modifier, elevation, enabled, content)
    }
}
