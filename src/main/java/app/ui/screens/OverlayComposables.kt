/*
 * Holds the top-level composable lambdas; the main content wraps the app structure in the app
 * theme.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import app.ui.MainAppStructure
import app.ui.theme.AppTheme

object OverlayComposables {

    /** Corrisponde a ComposableSingletons$MainActivityKt.lambda-1 */
    val mainAppStructure: @Composable () -> Unit = @Composable {
        MainAppStructure()
    }

    /** Corrisponde a ComposableSingletons$MainActivityKt.lambda-2: MainActivity's content. */
    @JvmField
    val mainContent: @Composable () -> Unit = @Composable {
        AppTheme(mainAppStructure)
    }
}
