/*
 * Acts as one function object whose behaviour is picked by the integer kind, with the captured
 * target and the incoming argument cast to whatever types that branch needs. Calls to invoke(Any?)
 * switch on kind. Kinds 6 and 8 turn the argument into an Int and pass it to invoke(Int), which
 * switches on kind again. Each branch works alone and keeps no state of its own; any shared state
 * lives in the target, such as the list scroll state in kind 2.
 */
package app.player.dash

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.home.SearchViewModel
import app.paths.PathLister
import app.paths.PathResult
import app.ui.lazy.ListLayoutInfo
import app.ui.lazy.ListScrollState
import app.ui.lazy.MeasuredListItem
import app.ui.screens.SwitchLambda
import app.util.EntryFormatter
import app.util.ResourceHandle
import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.LiveItem
import com.galbenix.app.data.repository.SerieASection
import kotlin.jvm.internal.Lambda
import kotlin.math.abs

class DispatchLambda(
    val target: Any?,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> if (arg === target) "(this)" else arg.toString()
        1 -> if (arg === target) "(this)" else arg.toString()
        2 -> {
            val delta = (arg as Number).toFloat()
            val state = target as ListScrollState
            // Consumed starts as the negated delta, and the method returns the negation of what
            // was consumed. A delta of 10 with nowhere to scroll forward gives 0 back, meaning
            // none of the drag was taken.
            var consumed = -delta
            if (consumed < 0.0f && !state.canScrollForward || consumed > 0.0f && !state.canScrollBackward) {
                consumed = 0.0f
            } else {
                // Between drags the pending scroll must have been cleared down to within half a
                // pixel by the step at the end of this branch.
                check(abs(state.pendingScroll) <= 0.5f) {
                    "entered drag with non-zero pending scroll: " + state.pendingScroll
                }
                state.pendingScroll += consumed
                // A remeasure only runs once the pending distance is more than half a pixel.
                // forceRemeasure is expected to use up part of pendingScroll, so before minus the
                // new pendingScroll is the distance actually applied.
                if (abs(state.pendingScroll) > 0.5f) {
                    val before = state.pendingScroll
                    state.remeasurement?.forceRemeasure()
                    if (state.prefetchingEnabled) {
                        val remaining = before - state.pendingScroll
                        val layoutInfo = state.layoutInfoState.value as ListLayoutInfo
                        if (layoutInfo.visibleItemsInfo.isNotEmpty()) {
                            // A negative applied distance counts as scrolling forward, so the
                            // prefetch target is the item past the last visible one.
                            val scrollingForward = remaining < 0.0f
                            // Prefetch the item just past the visible range in the scroll direction.
                            val indexToPrefetch = if (scrollingForward) {
                                (layoutInfo.visibleItemsInfo.last() as MeasuredListItem).index + 1
                            } else {
                                (layoutInfo.visibleItemsInfo.first() as MeasuredListItem).index - 1
                            }
                            // The same index is not scheduled twice in a row, and indices outside
                            // 0 until totalItemsCount are ignored.
                            if (indexToPrefetch != state.indexToPrefetch &&
                                indexToPrefetch >= 0 &&
                                indexToPrefetch < layoutInfo.totalItemsCount
                            ) {
                                // When the scroll direction flips, the old prefetch handle is
                                // cancelled before it is replaced.
                                if (state.wasScrollingForward != scrollingForward) {
                                    state.currentPrefetchHandle?.cancel()
                                }
                                state.wasScrollingForward = scrollingForward
                                state.indexToPrefetch = indexToPrefetch
                                state.currentPrefetchHandle =
                                    state.prefetchState.schedulePrefetch(indexToPrefetch, state.prefetchConstraints)
                            }
                        }
                    }
                }
                // Any pending distance the remeasure did not use is taken back out of consumed.
                // For example, consumed -10 with -3 left over becomes -7, so the method reports 7
                // of the 10.
                if (!(abs(state.pendingScroll) <= 0.5f)) {
                    consumed -= state.pendingScroll
                    state.pendingScroll = 0.0f
                }
            }
            -consumed
        }

        3 -> run {
            val match = arg as MatchResult
            val r = target as Regex
            try {
                val next = match
                // Group 1 is written out as r in the single-duration output and sets the repeat
                // count in the multi-duration output. Group 2 gives the starting time.
                val bandwidth = next.groupValues[1].toLong()
                var startNumber = next.groupValues[2].toLong()
                val timeline = next.groupValues[3]
                val durations =
                    r.findAll(timeline).map(SwitchLambda.parseKeyAsLong).toList()
                when {
                    // With no durations the matched text is returned unchanged.
                    durations.isEmpty() -> match.value
                    durations.size == 1 -> {
                        val dur = durations[0]
                        Log.d(
                            "DashInterceptor",
                            "Pattern converted to standard DASH: t=" + startNumber + " d=" + dur + " r=" + bandwidth,
                        )
                        "<S t=\"" + startNumber + "\" d=\"" + dur + "\" r=\"" + bandwidth + "\"/>"
                    }

                    else -> {
                        // Each cycle writes one S element per duration and moves the start forward
                        // by that duration. With group 1 = 1, start 0 and durations [2000, 3000],
                        // there are 2 cycles, giving t=0, 2000, 5000 and 7000, which is 4
                        // segments.
                        val cycles = bandwidth + 1L
                        val sb = StringBuilder()
                        for (ignored in 0L..<cycles) {
                            for (d in durations) {
                                sb.append("<S t=\"" + startNumber + "\" d=\"" + d + "\"/>")
                                startNumber += d
                            }
                        }
                        Log.d(
                            "DashInterceptor",
                            "Multi-duration Pattern expanded: cycles=" + cycles + " totalSegs=" + cycles * durations.size,
                        )
                        val value = sb.toString()
                        value
                    }
                }
            } catch (e: Exception) {
                // Any exception, such as a group that is not a number, is logged and the original
                // match text is kept.
                Log.e("DashInterceptor", "Pattern expansion error: " + e.message)
                match.value
            }
        }

        4 -> {
            val context = arg as Context
            // The view is bound to the target player with its controls hidden, and it fills its
            // parent in both directions (-1 for each).
            PlayerView(context).apply {
                player = target as ExoPlayer
                useController = false
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
        }

        5 -> {
            val scope = arg as ContentDrawScope
            // The content is drawn first so that the brush rectangle sits on top of it.
            scope.drawContent()
            scope.drawRect(
                brush = target as Brush,
            )
        }

        6 -> {
            invoke((arg as Number).toInt())
        }

        7 -> {
            val it = arg as String
            val viewModel = target as SearchViewModel
            // The query is stored before the search is triggered, so the search sees the new text.
            viewModel.queryState.update(it)
            viewModel.triggerSearch()
            Unit
        }

        8 -> {
            // Kind 8 reaches the else branch of invoke(Int).
            invoke((arg as Number).toInt())
        }

        9 -> {
            if (arg === target) "(this Collection)" else arg.toString()
        }

        10 -> {
            val entry = arg as Map.Entry<*, *>
            (target as EntryFormatter).entryToString(entry)
        }

        11 -> {
            val index = (arg as Number).toInt()
            val matchResult = target as MatchGroupCollection
            matchResult[index]
        }

        12 -> {
            val range = arg as IntRange
            (target as CharSequence).substring(range)
        }

        13 -> {
            val c = arg as Throwable
            val mapper = target as (Throwable) -> Throwable
            try {
                // The mapped exception is only kept when it still carries the original message.
                mapper(c).takeIf { it.message == c.message || it.message == c.toString() }
            } catch (e: Throwable) {
                // If the mapper itself throws, null is returned.
                null
            }
        }

        14 -> {
            (target as ResourceHandle).release()
            Unit
        }

        else -> {
            // Every kind not listed above reaches this branch.
            val result = arg as PathResult
            (target as PathLister).onPathResult(result, "listRecursively")
        }
    }

    /**
     * Only kind 6 is handled on its own here; any other kind uses the SerieASection branch.
     */
    operator fun invoke(index: Int): Any? {
        return when (kind) {
            6 -> {
                val categoryFolder = target as CategoryFolder
                when (categoryFolder.items[index]) {
                    is LiveItem.ChannelItem -> "Channel"
                    is LiveItem.EventItem -> "Event"
                }
            }

            else -> {
                val sec = target as SerieASection
                // The key joins railId, tile id, tile name and index with underscores. Index 3 on
                // rail r with tile 7 named A gives r_7_A_3.
                val tile = sec.tiles[index]
                "${sec.railId}_${tile.id}_${tile.name}_$index"
            }
        }
    }
}
