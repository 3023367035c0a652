package app.ui.home

import androidx.compose.runtime.Composable
import com.galbenix.app.data.models.TmdbItem

internal class ShortcutsRowLambda(
    private val items: List<TmdbItem>,
    private val padding: androidx.compose.ui.unit.Dp,
    private val firstRequester: androidx.compose.ui.focus.FocusRequester,
    private val secondRequester: androidx.compose.ui.focus.FocusRequester,
    private val selectedIndex: Int,
    private val onBack: () -> Unit,
    private val onFocusChange: (Boolean) -> Unit,
) {
    /**
     * Forwards the captured values unchanged; a new instance is needed for HeroCarousel to see
     * different arguments.
     */
    @Composable
    operator fun invoke() {
        HeroCarousel(
            items = items,
            padding = padding,
            firstRequester = firstRequester,
            secondRequester = secondRequester,
            selectedIndex = selectedIndex,
            onBack = onBack,
            onFocusChange = onFocusChange,
        )
    }
}
