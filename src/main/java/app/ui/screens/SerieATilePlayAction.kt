package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galbenix.app.data.repository.SerieAReplicaRepository
import com.galbenix.app.data.repository.SerieATile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A no-argument action; its one kind (2) selects a Serie A tile: a playable tile is marked in
 * the state and its playback starts; non-playable tiles, and clicks while a tile is marked, do
 * nothing.
 */
class SerieATilePlayAction(
    private val tile: SerieATile,
    private val scope: CoroutineScope,
    private val selectedTileId: MutableState<String?>,
    private val repository: SerieAReplicaRepository,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The id is marked before launching, so a second click that arrives before playback starts
        // sees it set and is ignored.
        if (tile.playable && selectedTileId.value == null) {
            selectedTileId.value = tile.id
            // playSerieATile clears the mark when it finishes, whether or not a stream is found.
            scope.launch { playSerieATile(repository, tile, context, selectedTileId) }
        }
    }
}
