/*
 * Re-invokes SeriesScreenContent with the eight arguments captured at construction, so the
 * composable can be restarted from a Composer alone. The stored changed value is forwarded in
 * place of the incoming flags.
 */
package app.ui.screens2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

/** Re-runs the keyboard content when its recompose scope restarts. */
class GridCellRecomposer(
    private val onSelectRegion: (String) -> Unit,
    private val onSelectItem: () -> Unit,
    private val onMapLongClick: () -> Unit,
    private val onResetView: () -> Unit,
    private val initialFocusRequester: FocusRequester,
    private val selectedRegionFocusRequester: FocusRequester,
    private val hasInitialFocus: Boolean,
    private val regionsListFocusRequester: FocusRequester,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The lowest bit is set on the stored flags before updateChangedFlags adjusts them. In
        // Compose's changed-flag convention, that bit asks for the restarted call to run rather
        // than be skipped.
        SeriesScreenContent(
            onSelectRegion,
            onSelectItem,
            onMapLongClick,
            onResetView,
            initialFocusRequester,
            selectedRegionFocusRequester,
            hasInitialFocus,
            regionsListFocusRequester,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
