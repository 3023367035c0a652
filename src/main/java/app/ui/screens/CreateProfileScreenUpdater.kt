/*
 * Captures a fixed set of profile-creation arguments as a no-argument composable; each invocation
 * renders createProfileScreen with exactly the values given at construction.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

internal class CreateProfileScreenUpdater(
    private val title: String,
    private val onNameChanged: OneArgFunctionImpl,
    private val hint: String,
    private val onBack: Action0,
    private val onNext: Action0,
    private val isEnabled: Boolean,
    private val isLoading: Boolean,
    private val onSkip: Action0,
    private val onDone: Action0
) : ComposableFunction2Impl {
    @Composable
    override operator fun invoke() {
        createProfileScreen(title, onNameChanged, hint, onBack, onNext, isEnabled, isLoading, onSkip, onDone)
    }
}
