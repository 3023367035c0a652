/*
 * Ties continue-watching refreshes to the host lifecycle: while this effect is active, every
 * ON_RESUME event makes the view model refresh that row.
 */
package com.torvelin.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galbenix.app.viewmodel.HomeViewModel

internal class HomeScreenDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: HomeViewModel
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // One observer instance is kept in this scope so dispose removes exactly the one that was
        // added.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshContinueWatching()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        return object : DisposableEffectResult {
            // Runs when the effect leaves composition or restarts; without removal, resume events
            // would keep reaching this view model after the screen is gone.
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
