package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import coil.ImageLoader
import com.galbenix.app.data.models.TmdbItem
import app.ui.components.PosterCard
import app.ui.screens2.DirectionLeftKeyHandler

/** Item content shared by two lists: [kind] 0 renders an icon row per key, otherwise a poster grid cell. */
class PickerGridItem(
    private val entries: List<*>,
    private val focusRequester: Any,
    private val requester: Any,
    private val context: Any,
    private val kind: Int,
) : @Composable (Any, Int) -> Unit {
    @Composable
    override fun invoke(scope: Any, index: Int) {
        // The constructor arguments change meaning with kind. For 0 they are a key-to-icon-URLs
        // map, an ImageLoader and an icon callback. Otherwise they are two FocusRequesters and a
        // Context. A mismatch fails at the cast.
        when (kind) {
            0 -> {
                val key = entries[index] as String
                // A key missing from the map renders an empty row rather than throwing.
                val items = (focusRequester as Map<String, List<String>>)[key] ?: emptyList()
                IconRow(
                    title = key,
                    icons = items,
                    imageLoader = requester as ImageLoader,
                    onIconSelected = context as (String) -> Unit,
                )
            }
            else -> {
                val item = entries[index] as TmdbItem
                val gridMod =
                    if (index == 0) {
                        Modifier.focusRequester(focusRequester as FocusRequester)
                    } else {
                        Modifier
                    }
                // Every cell gets the left-key handler with its own index, not just the first one.
                val posterMod =
                    gridMod.onPreviewKeyEvent(
                        onPreviewKeyEvent = DirectionLeftKeyHandler(index, requester as FocusRequester),
                    )
                Box(
                    modifier = posterMod,
                    contentAlignment = Alignment.TopStart,
                ) {
                    PosterCard(
                        item = item,
                        onClick = TrailerOrDetailsLauncher(context as Context, item, 4),
                    )
                }
            }
        }
    }
}
