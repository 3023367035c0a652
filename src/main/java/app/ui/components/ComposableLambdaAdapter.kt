package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.home.SeriesViewModel
import app.ui.screens2.LiveChannelCard
import app.ui.screens2.SeriesScreen
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.TmdbItem

/**
 * kind picks the card: 0 gives LandscapeCard, 1 gives LiveChannelCard, any other value
 * gives SeriesScreen. Arguments are cast unchecked, so a mismatched type throws at runtime.
 */
@Composable
private fun ComposableLambdaAdapter(
    first: Any,
    second: Any,
    third: Any,
    kind: Int
) {
    when (kind) {
        0 -> LandscapeCard(
            item = first as TmdbItem,
            onFocused = second as () -> Unit,
            onClick = third as () -> Unit
        )

        1 -> LiveChannelCard(
            channel = first as Channel,
            categoryName = third as String,
            onFocused = second as () -> Unit
        )

        else -> SeriesScreen(
            viewModel = first as SeriesViewModel,
            continueFocusRequester = second as FocusRequester,
            rowsFocusRequester = third as FocusRequester
        )
    }
}
