package app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.galbenix.app.data.models.IntroSegment
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click/back action shared by several screens; [kind] selects which behaviour runs
 * and how [first], [second] and [third] are interpreted.
 */
internal class ActionHandler(
    private val state: MutableState<*>,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {

    /**
     * Kind 1: state is the expanded flag, first the player, second the seek position, third the
     * touch time.
     */
    constructor(
        player: ExoPlayer,
        sourceUrl: MutableState<*>,
        dismissed: MutableFloatState,
        touchTick: MutableLongState,
    ) : this(sourceUrl, player, dismissed, touchTick, 1)

    /**
     * Kinds 3 and above: state receives the chosen item, first is the opened flag, second and
     * third are the item sources.
     */
    constructor(
        items: Any?,
        fallbackItems: State<*>,
        selected: MutableState<*>,
        opened: MutableState<*>,
        kind: Int,
    ) : this(selected, opened, items, fallbackItems, kind)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Close the innermost open layer first.
                val expanded = state as MutableState<Boolean>
                val detailsOpen = first as MutableState<Boolean>
                val extra = third as MutableState<Boolean>
                // Only one layer closes per call; closing details also clears the value held in
                // second.
                if (expanded.value) expanded.value = false
                else if (detailsOpen.value) { detailsOpen.value = false; (second as MutableState<Any?>).value = null }
                else if (extra.value) extra.value = false
            }
            1 -> {
                // Collapses first, then seeks; the float truncates, so 1234.9f seeks to 1234 ms.
                // The touch time is stamped last.
                (state as MutableState<Boolean>).value = false
                (first as ExoPlayer).seekTo((second as MutableFloatState).floatValue.toLong())
                (third as MutableLongState).longValue = System.currentTimeMillis()
            }
            2 -> {
                val introState = state as MutableState<IntroSegment?>
                val intro = introState.value
                // Does nothing when no intro segment is set, so repeated calls after a skip are
                // ignored.
                if (intro != null) {
                    val player: Player = first as ExoPlayer
                    val scope = second as CoroutineScope
                    val introFocusRequester = third as FocusRequester
                    player.seekTo(intro.endMs)
                    // Cleared after seeking so a second call does nothing.
                    introState.value = null
                    // Launched, not awaited, so invoke returns before focus moves.
                    scope.launch { requestFocusAfter100Ms(introFocusRequester) }
                }
            }
            3 -> {
                val opened = first as MutableState<Boolean>
                val item = (second as List<TmdbItem>).firstOrNull()
                    ?: (third as State<List<TmdbItem>>).value.firstOrNull()
                // opened is set even when both sources are empty, and the previous selection then
                // stays in place.
                if (item != null) (state as MutableState<TmdbItem?>).value = item
                opened.value = true
            }
            else -> {
                // Same as kind 3, except the primary source is also read through a State.
                val opened = first as MutableState<Boolean>
                val item = (second as State<List<TmdbItem>>).value.firstOrNull()
                    ?: (third as State<List<TmdbItem>>).value.firstOrNull()
                if (item != null) (state as MutableState<TmdbItem?>).value = item
                opened.value = true
            }
        }
    }
}
