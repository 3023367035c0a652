/*
 * Keeps two stored lambdas: appStructure renders MainAppStructure, and mainContent wraps
 * appStructure in AppTheme; each is created once, with the object.
 */
package com.torvelin.app

import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme
import com.torvelin.app.ui.MainAppStructure

internal object `ComposableSingletons$MainActivityKt` {
    internal val appStructure: @Composable () -> Unit = @Composable {
        MainAppStructure()
    }

    // Passes appStructure as the theme content.
    @JvmField
    internal val mainContent: @Composable () -> Unit = @Composable {
        AppTheme(`ComposableSingletons$MainActivityKt`.appStructure)
    }
}
