package app.ui.screens

import androidx.compose.runtime.Composable
import app.ui.MainAppStructure
import app.ui.theme.AppTheme

/**
 * Each lambda is created once and reused, rather than being rebuilt on every recomposition.
 */
object MainActivitySingletons {

    /** Corrisponde a ComposableSingletons$MainActivityKt.lambda-1 */
    val lambda1: @Composable () -> Unit = @Composable {
        MainAppStructure()
    }

    /** Corrisponde a ComposableSingletons$MainActivityKt.lambda-2 */
    val lambda2: @Composable () -> Unit = @Composable {
        AppTheme(lambda1)
    }
}
