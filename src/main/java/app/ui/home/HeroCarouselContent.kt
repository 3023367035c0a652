/*
 * Holds the carousel's arguments in a class so a later composable invoke can call
 * LumeraHeroCarousel with them, mapping each field to that function's matching parameter.
 */
package app.ui.home

import androidx.compose.runtime.Composable
import com.galbenix.app.data.models.TmdbItem

/**
 * onBack becomes the carousel's back-press handler, and onFocusChange receives its header focus
 * changes.
 */
internal class HeroCarouselContent(
    private val items: List<TmdbItem>,
    private val padding: androidx.compose.ui.unit.Dp,
    private val firstRequester: androidx.compose.ui.focus.FocusRequester,
    private val secondRequester: androidx.compose.ui.focus.FocusRequester,
    private val autoAdvanceSeconds: Int,
    private val onBack: () -> Unit,
    private val onFocusChange: (Boolean) -> Unit,
) {
    /**
     * Forwards the captured values unchanged; a new instance is needed for LumeraHeroCarousel to see
     * different arguments.
     */
    @Composable
    operator fun invoke() {
        LumeraHeroCarousel(
            items = items,
            contentStartPadding = padding,
            firstFocusRequester = firstRequester,
            secondFocusRequester = secondRequester,
            autoAdvanceSeconds = autoAdvanceSeconds,
            onPressBack = onBack,
            onHeaderFocusChanged = onFocusChange,
        )
    }
}
