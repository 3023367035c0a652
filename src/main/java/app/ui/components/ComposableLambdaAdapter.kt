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
    channelOrItem: Any,
    isFocused: Any,
    onFocused: Any,
    kind: Int
) {
    when (kind) {
        0 -> LandscapeCard(
            item = channelOrItem as TmdbItem,
            onFocused = isFocused as () -> Unit,
            onClick = onFocused as () -> Unit
        )

        1 -> LiveChannelCard(
            channel = channelOrItem as Channel,
            categoryName = onFocused as String,
            onFocused = isFocused as () -> Unit
        )

        else -> SeriesScreen(
            viewModel = channelOrItem as SeriesViewModel,
            continueFocusRequester = isFocused as FocusRequester,
            rowsFocusRequester = onFocused as FocusRequester
        )
    }
}
