/*
 * Stores one SerieATile card's arguments in a composable function object. Invoking it renders
 * SerieATileCard with the stored tile, selection flag, modifier, and click and focus callbacks,
 * passed through as given.
 */
package app.ui.screens2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galbenix.app.data.repository.SerieATile

internal class SerieATileCardComposable(
    private val tile: SerieATile,
    private val selected: Boolean,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val onFocus: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SerieATileCard(
            tile = tile,
            selected = selected,
            modifier = modifier,
            onClick = onClick,
            onFocus = onFocus,
        )
    }

}
