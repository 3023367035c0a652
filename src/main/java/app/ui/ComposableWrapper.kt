/*
 * Composable selector: when invoked, kind 0 renders MainAppStructure and any other kind renders
 * HeroMetaDot.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.ui.home.HeroMetaDot

class ComposableWrapper(
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        if (kind == 0) MainAppStructure() else HeroMetaDot()
    }
}
