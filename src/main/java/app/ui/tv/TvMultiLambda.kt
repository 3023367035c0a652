/*
 * One lambda class serves many call sites: kind picks the behaviour, first and second hold the
 * captured values, and p1 is the argument whose type depends on kind. Each branch casts its
 * captures and argument to the types it expects, so a kind paired with the wrong captures fails
 * with a ClassCastException when invoked. Branches cover inspector info, list and grid content, a
 * frame ticker, text callbacks, layer and draw blocks, lifecycle effects, focus handling and
 * cancellation cleanup. Kind 10 builds a kind 9 instance to supply grid content types.
 */
package app.ui.tv

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.InspectorInfo
import androidx.lifecycle.LifecycleOwner
import androidx.tv.foundation.lazy.list.TvLazyListScope
import app.ui.screens2.BringIntoViewCoroutine
import app.ui.screens2.LifecycleObserverDisposable
import app.ui.screens2.TmdbItemContent
import app.ui.screens.TmdbItemContentType
import app.ui.screens.SeasonItemContent
import app.viewmodel.MainViewModel
import app.home.SearchViewModel
import app.viewmodel.ShowViewModel
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvShowDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared lambda body; `kind` selects which behaviour runs.
class TvMultiLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNUSED")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // 0 = tvSurfaceBorder InspectorInfo block
        0 -> {
            // Sets the name and properties the layout inspector shows for the border modifier.
            val info = p1 as InspectorInfo; info.name = "tvSurfaceBorder"
            info.properties["shape"] = first as Shape
            info.properties["border"] = second as BorderSpec
            Unit
        }
        // 1 = tvSurfaceGlow InspectorInfo block
        1 -> {
            val info = p1 as InspectorInfo; info.name = "tvSurfaceGlow"
            info.properties["shape"] = first as Shape
            info.properties["glow"] = second as GlowSpec
            Unit
        }
        // 2 = TvLazyRow content: one item per season
        2 -> {
            val de = first as androidx.compose.runtime.MutableState<TvShowDetails?>
            val focusedIdx = second as androidx.compose.runtime.MutableIntState
            // The details value must be non-null here or the !! throws; a null seasons list yields
            // zero items.
            val seasons = de.value!!.seasons ?: emptyList()
            (p1 as TvLazyListScope).items(
                count = seasons.size,
                itemContent = composableLambdaInstance(
                    60399537, true, SeasonItemContent(seasons, focusedIdx))
            )
            Unit
        }
        // 3 = frame ticker: adds 0.01 per 16.66 ms of frame time; gaps over 100 ms count as one frame
        3 -> {
            val frameNanos = (p1 as Number).toLong()
            val ref = first as kotlin.jvm.internal.Ref.LongRef
            // A stored time of 0 means no frame has been seen yet, so the first frame gives a zero
            // delta and adds nothing.
            if (ref.element == 0L) ref.element = frameNanos
            val deltaMs = (frameNanos - ref.element) / 1_000_000f
            // Example: frames 16.66 ms apart add 0.01 each and a 33.32 ms gap adds 0.02, while a
            // 250 ms stall is treated as 16.66 ms and adds only 0.01, so pauses do not make the
            // value jump.
            val n = if (deltaMs > 100f) 16.66f else deltaMs
            ref.element = frameNanos
            (second as androidx.compose.runtime.MutableFloatState).floatValue +=
                (n / 16.66f) * 0.01f
            Unit
        }
        // 4 = text change: store the new text and pass it on
        4 -> {
            // The state is updated before the callback runs, so the callback already sees the new
            // text in the state.
            val s = p1 as kotlin.String
            (second as androidx.compose.runtime.MutableState<kotlin.String>).value = s
            (first as (kotlin.String) -> Any?).invoke(s)
            Unit
        }
        // 5 = graphicsLayer: alpha and horizontal offset, origin at the left edge
        5 -> {
            val layer = p1 as GraphicsLayerScope
            layer.alpha = ((first as State<*>).value as Number).toFloat()
            layer.translationX = ((second as State<*>).value as Number).toFloat()
            // Scale and rotation pivot on the left edge at half height; the translation itself
            // does not depend on the origin.
            layer.transformOrigin = TransformOrigin(0f, 0.5f)
            Unit
        }
        // 6 = draw two brush layers
        6 -> {
            val scope = p1 as androidx.compose.ui.graphics.drawscope.ContentDrawScope
            // The second brush is drawn afterwards, so it paints over the first across the whole
            // area.
            scope.drawRect(first as Brush)
            scope.drawRect(second as Brush)
        }
        // 7 = open DetailsActivity for the captured item
        7 -> {
            val ctx = first as android.content.Context
            val item = second as TmdbItem
            // The item goes into the intent as a Serializable extra under the key ITEM; the cast
            // throws if the item is not Serializable.
            ctx.startActivity(
                android.content.Intent(ctx, DetailsActivity::class.java).apply { putExtra("ITEM", item as java.io.Serializable) }
            )
        }
        // 8 = DisposableEffect: observe the owner's lifecycle until disposed
        8 -> {
            val obs = androidx.lifecycle.m_2(second as MainViewModel, 2)
            val owner = first as LifecycleOwner
            // The observer is added here, and the returned object is the effect's result; kinds 8
            // and 11 differ only in the view model type and the numbers passed.
            owner.lifecycle.addObserver(obs)
            LifecycleObserverDisposable(owner, obs, 0)
        }
        // 9 = content type of the list item at the given index
        9 -> (first as (Any?) -> Any?).invoke((second as List<*>)[(p1 as Number).toInt()])
        // 10 = LazyVerticalGrid items
        10 -> {
            // Items are read from the state once per invocation. Each cell's content type comes
            // from a kind 9 lambda that indexes this same list, so an index beyond its size
            // throws.
            val items = (first as State<List<*>>).value
            val context = second as Context
            (p1 as LazyGridScope)
                .items(
                    count = items.size,
                    key = null,
                    span = null,
                    contentType = TvMultiLambda(9, TmdbItemContentType.instance, items),
                    itemContent = composableLambdaInstance(
                        699646206, true,
                        TmdbItemContent(
                            items,
                            context
                        )
                    )
                )
            Unit
        }
        // 11 = DisposableEffect: observe the owner's lifecycle until disposed
        11 -> {
            val obs = androidx.lifecycle.m_2(second as ShowViewModel, 3)
            val owner = first as LifecycleOwner
            owner.lifecycle.addObserver(obs)
            LifecycleObserverDisposable(owner, obs, 1)
        }
        // 12 = bring the element into view once it gains focus
        12 -> {
            val fs = p1 as FocusState
            // hasFocus is also true when a child holds focus; each call that sees it launches a
            // new bring-into-view coroutine.
            if (fs.hasFocus) {
                (first as CoroutineScope).launch(
                    block = BringIntoViewCoroutine(
                        second as BringIntoViewRequester, null)
                )
            }
            Unit
        }
        // 13 = text change: clear the flag and pass the text on
        13 -> {
            // Clears the flag before appending, unlike kind 4, which stores the whole text in its
            // state.
            val s = p1 as kotlin.String
            (second as androidx.compose.runtime.MutableState<Boolean>).value = false
            (first as SearchViewModel).appendToQuery(s)
            Unit
        }
        // 14 = on cancellation: remove the posted callback
        14 -> {
            (first as u2.e_2).e.removeCallbacks(second as Runnable)
            Unit
        }
        // other kinds = on cancellation: release with the captured owner
        else -> {
            (first as a3.d_2).e(second)
            Unit
        }
    }
}
