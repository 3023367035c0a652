package app.ui.screens2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Shared stateless lambdas used by the grid screens. */
object GridSpanProvider {
    /** Ignores its argument and returns null */
    val NO_OP: (Any?) -> Any? = { null }

    /** AnimatedContentTransitionScope.() -> ContentTransform */
    val TRANSITION_SPEC: AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
        contentTransformFor(targetState)
    }

    /** (Int) -> Unit that ignores its argument */
    val ROW_SPACER: (Int) -> Unit = { }

    /** Two-column grid item span */
    val HEADER_SPAN: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(2) }

    /** Two-column grid item span */
    val FOOTER_SPAN: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(2) }

    /** Two-column grid item span */
    val FULL_SPAN: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(2) }

    /** Same transition as [TRANSITION_SPEC] */
    val SECONDARY_TRANSITION_SPEC: AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
        contentTransformFor(targetState)
    }
}
