/*
 * Handles a two-argument call in one of three ways, chosen by mode. Modes 0 and 1 treat the
 * arguments as a Composer and changed flags and render DetailsScreen for the receiver, with mode 1
 * wrapping it in AppSurface. Any other mode treats the receiver as a SafeCollector, checks a
 * context element against the collector's context, and returns an updated count.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.galbenix.app.data.models.TmdbItem
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import ui.AppSurface

class DetailsContentLambda(
    val receiver: Serializable,
    val mode: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    private val content: @Composable () -> Unit = {
        if (mode == 0) {
            DetailsScreen(receiver as TmdbItem)
        } else {
            AppSurface {
                DetailsScreen(receiver as TmdbItem)
            }
        }
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // The composable branches return Unit after drawing. Only the else branch returns a
        // computed value.
        when (mode) {
            0 -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
            }

            1 -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
            }

            else -> {
                val emitFun: Int = (p1 as Number).toInt()
                val element = p2 as CoroutineContext.Element
                val key: CoroutineContext.Key<*> = element.key
                val previousContext: CoroutineContext? =
                    (receiver as SafeCollector<*>).collectContext.get(key)
                // For the Job element, the loop climbs from the emitting job through
                // ScopeCoroutine parents. It stops when it reaches the collecting job or a job of
                // another kind, and stopping anywhere other than the collecting job throws.
                if (key === Job.Key) {
                    val collectParentJob = previousContext as Job?
                    var emissionParentJob: Job? = element as Job?
                    while (emissionParentJob != null) {
                        emissionParentJob =
                            if (emissionParentJob === collectParentJob || emissionParentJob !is ScopeCoroutine<*>) {
                                break
                            } else {
                                emissionParentJob.parent
                            }
                    }
                    val collectJob = emissionParentJob !== collectParentJob
                    if (collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParentJob + ", expected child of " + collectParentJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                                .toString()
                        )
                    } else {
                        // A matching job adds one to the count only when the collecting context
                        // holds a job.
                        return if (collectParentJob != null) emitFun + 1 else emitFun
                    }
                }
                // Any other element must be the same instance found under its key in the
                // collecting context. A match adds one to the count, and a mismatch returns
                // Integer.MIN_VALUE.
                return if (element !== previousContext) Integer.MIN_VALUE else emitFun + 1
            }
        }
        return Unit
    }

    fun invoke(composer: Composer, i: Int) {
        // The Compose compiler turns the content lambda into a function of (composer, changed flags)
        @Suppress("UNCHECKED_CAST")
        val lowered = content as Function2<Composer, Int, Any?>
        lowered.invoke(composer, i)
    }
}
