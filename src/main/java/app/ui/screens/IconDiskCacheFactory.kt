/*
 * Builds a new Coil disk cache on each call, under cacheDir/icon_cache and limited to 50L * 1024 *
 * 1024 = 52,428,800 bytes.
 */
package app.ui.screens

import android.content.Context

internal class IconDiskCacheFactory(private val context: Context) : () -> coil.disk.DiskCache {
    override fun invoke(): coil.disk.DiskCache {
        return coil.disk.DiskCache.Builder()
            .directory(context.cacheDir.resolve("icon_cache"))
            .maxSizeBytes(50L * 1024 * 1024)
            .build()
    }
}
