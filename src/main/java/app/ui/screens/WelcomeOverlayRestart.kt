/*
 * Calls WelcomeAnimationOverlay again with the stored callback and flags, setting the lowest bit
 * of changed, so 0 becomes 1.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

private class WelcomeOverlayRestart(
    private val changedFlags: Int,
    private val onFinished: Action0,
    private val changed: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        WelcomeAnimationOverlay(onFinished, changedFlags, changed or 1)
    }
}
