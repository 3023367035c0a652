/*
 * Builds Coil's image disk cache in an "image_cache" folder of the app cache directory, capped at
 * 128 × 1024 × 1024 = 134,217,728 bytes.
 */
package app.ui.screens

import coil.disk.DiskCache
import com.galbenix.app.TorveLinApplication

class DiskCacheFactory(private val application: TorveLinApplication) : () -> DiskCache {
    override fun invoke(): DiskCache = DiskCache.Builder().directory(application.cacheDir.resolve("image_cache")).maxSizeBytes(128L * 1024 * 1024).build()
}
