/*
 * Builds Coil's in-memory image cache, capped at 25% of the app's available memory.
 */
package app.ui.screens

import coil.memory.MemoryCache
import com.galbenix.app.TorveLinApplication

class ImageCacheFactory(private val application: TorveLinApplication) : () -> MemoryCache {
    override fun invoke(): MemoryCache {
        return MemoryCache.Builder(application).maxSizePercent(0.25).build()
    }
}
