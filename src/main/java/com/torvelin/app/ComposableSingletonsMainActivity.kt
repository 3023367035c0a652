package com.torvelin.app

import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme
import com.torvelin.app.ui.MainAppStructure

/**
 * Wraps the root layout in the app theme. The lambdas are stored once so the content reference
 * stays stable.
 */
internal object `ComposableSingletons$MainActivityKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        MainAppStructure()
    }

    // Passes lambda_1 as the theme content.
    @JvmField
    internal val lambda_2: @Composable () -> Unit = @Composable {
        AppTheme(`ComposableSingletons$MainActivityKt`.lambda_1)
    }
}
