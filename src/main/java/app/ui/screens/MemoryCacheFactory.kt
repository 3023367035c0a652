/*
 * Builds a new Coil memory cache on each call, capped at 20 percent of the memory available to the
 * app.
 */
package app.ui.screens

import android.content.Context
import coil.memory.MemoryCache

// ── Cache Coil in memoria ───────────────────────────────────────
class MemoryCacheFactory(
    private val context: Context,
) {
    operator fun invoke(): MemoryCache {
        return MemoryCache.Builder(context)
            .maxSizePercent(percent = 0.2)
            .build()
    }
}
