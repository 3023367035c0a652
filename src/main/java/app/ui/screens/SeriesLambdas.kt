/*
 * Packs three unrelated callbacks into one (Any?) -> Any? function chosen by kind, and each branch
 * casts the shared constructor slots to its own types. Kind 0 handles keys: on a D-pad center or
 * Enter press during an active intro, it seeks the player to the intro's end, clears the intro and
 * refocuses after a delay. Kind 1 starts playback of a playable tile. Any other kind adds one
 * lazy-list item for each browse row.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.home.BrowseRow
import app.ui.screens2.SeriesItemContent
import com.galbenix.app.data.models.IntroSegment
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.SerieAReplicaRepository
import com.galbenix.app.data.repository.SerieATile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeriesLambdas(
    private val kind: Int,
    private val scope: Any,
    private val state: MutableState<Any?>,
    private val source: Any,
    private val target: Any,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?): Any? {
        when (kind) {
            0 -> {
                val event = (a as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent
                if (event.action == android.view.KeyEvent.ACTION_DOWN &&
                    (event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
                    val activeIntro = state.value as IntroSegment?
                    if (activeIntro != null) {
                        (source as androidx.media3.exoplayer.ExoPlayer).seekTo(activeIntro.endMs)
                        state.value = null
                        (scope as CoroutineScope).launch { requestFocusAfter100Ms(target as androidx.compose.ui.focus.FocusRequester) }
                        // Returns true only when an intro was skipped; key-up events, other keys,
                        // or the absence of an active intro return false.
                        return true
                    }
                }
                return false
            }
            1 -> {
                val tile = a as SerieATile
                // A non-null state blocks further starts, so repeated clicks while one tile is
                // pending launch only one playback; this branch never clears the state itself.
                if (tile.playable && state.value == null) {
                    state.value = tile.id
                    (scope as CoroutineScope).launch { playSerieATile(source as SerieAReplicaRepository, tile, target as android.content.Context, state) }
                }
                return Unit
            }
            else -> {
                val listScope = a as LazyListScope
                var index = 0
                for (item in source as List<*>) {
                    val row = item as BrowseRow
                    // Each item keeps the index it was created with.
                    val rowIndex = index
                    // Row keys must be unique, because a lazy list rejects duplicate keys at
                    // runtime.
                    listScope.item(key = row.key) {
                        // In this branch, the scope slot holds an Int? state rather than a
                        // coroutine scope.
                        SeriesItemContent(row, rowIndex, target as FocusRequester, state as MutableState<TmdbItem?>,
                            scope as MutableState<Int?>)(this)
                    }
                    index++
                }
                return Unit
            }
        }
    }
}
