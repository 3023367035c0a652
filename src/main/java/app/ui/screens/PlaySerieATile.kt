package app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.repository.SerieAReplicaRepository
import com.galbenix.app.data.repository.SerieATile

/**
 * Asks the repository for the tile's stream and plays it. The state holds the tile id while the
 * stream is looked up and is cleared afterwards, found or not, so the tiles take clicks again.
 */
internal suspend fun <T> playSerieATile(
    repository: SerieAReplicaRepository,
    tile: SerieATile,
    context: Context,
    state: MutableState<T?>,
) {
    try {
        // A missing stream returns here, and the finally block below still runs.
        val url = repository.getStreamUrl(tile.id) ?: return
        val intent = Intent(context, VodPlayerActivity::class.java).apply {
            putExtra("STREAM_URL", url)
            putExtra("TITLE", tile.name)
        }
        context.startActivity(intent)
    } finally {
        // This also runs when the lookup throws or the coroutine is cancelled, so the tiles never
        // stay locked.
        state.value = null
    }
}
