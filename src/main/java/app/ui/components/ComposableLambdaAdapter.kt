package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.home.SearchViewModel
import app.ui.screens2.LiveChannelCard
import app.ui.screens2.SeriesScreen
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.TmdbItem

/**
 * isLandscape picks the card: 0 gives LandscapeCard, 1 gives LiveChannelCard, any other value
 * gives SeriesScreen. Arguments are cast unchecked, so a mismatched type throws at runtime.
 */
@Composable
private fun ComposableLambdaAdapter(
    channelOrItem: Any,
    isFocused: Any,
    onFocused: Any,
    isLandscape: Int
) {
    when (isLandscape) {
        0 -> LandscapeCard(
            item = channelOrItem as TmdbItem,
            isFocused = isFocused as () -> Unit,
            onFocused = onFocused as () -> Unit
        )

        1 -> LiveChannelCard(
            channel = channelOrItem as Channel,
            isFocused = onFocused as String,
            onFocused = isFocused as () -> Unit
        )

        else -> SeriesScreen(
            item = channelOrItem as SearchViewModel,
            isFocused = isFocused as FocusRequester,
            onClick = onFocused as FocusRequester
        )
    }
}
