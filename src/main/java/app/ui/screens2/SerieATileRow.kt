/*
 * Adds one section's tiles to a TV lazy list, drawing each as a SerieATileCard keyed by tile id.
 * For every tile it decides which focus requester to attach, whether the card is shown as
 * selected, and which actions run on pressing up and on selecting. The shared selectedTileId state
 * is read here to mark the selected card. It is also passed, with the coroutine scope, repository
 * and context, to the SerieATilePlayAction that handles selection.
 */
package app.ui.screens2

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope
import app.ui.screens.SerieATilePlayAction
import app.ui.screens.FocusRequestAction
import com.galbenix.app.data.repository.SerieAReplicaRepository
import com.galbenix.app.data.repository.SerieASection

internal class SerieATileRow(
    private val section: SerieASection,
    private val sectionIndex: Int,
    private val previousSection: SerieASection?,
    private val firstRequester: FocusRequester,
    private val focusRequester: FocusRequester?,
    private val lastRequester: FocusRequester?,
    private val selectedTileId: androidx.compose.runtime.MutableState<String?>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val repository: SerieAReplicaRepository,
    private val context: android.content.Context
) : (TvLazyListScope) -> Unit {
    override fun invoke(it: TvLazyListScope) {
        // Tile ids must be unique within a section, because they become the lazy list keys.
        it.items(section.tiles.size, key = { index -> section.tiles[index].id }) { idx ->
            val tile = section.tiles[idx]
            // Only the first tile of the first section takes the initial focus.
            val isFirst = sectionIndex == 0 && idx == 0
            // Only tile 0 of section 0 gets a requester: firstRequester when previousSection is
            // set, otherwise focusRequester if it is not null. Tile 0 of section 1, for example,
            // gets a plain Modifier.
            val tileModifier = when {
                isFirst && previousSection != null -> Modifier.focusRequester(firstRequester)
                isFirst -> focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
                else -> Modifier
            }
            // A tile counts as selected only when it is playable and its id matches
            // selectedTileId. A non-playable tile with the matching id stays unselected.
            val selected = tile.playable && selectedTileId.value == tile.id
            // The first tile of every section gets an up action whenever lastRequester is set.
            // remember keeps the same FocusRequestAction across recompositions until lastRequester
            // changes.
            val onUpFromFirstTile = if (idx == 0 && lastRequester != null) {
                    remember(lastRequester) { FocusRequestAction(5, lastRequester) }
                } else null
            SerieATileCard(
                tile = tile,
                selected = selected,
                tileModifier = tileModifier,
                onUp = onUpFromFirstTile,
                onSelect = SerieATilePlayAction(tile, coroutineScope, selectedTileId, repository, context, 2)
            )
        }
    }
}
