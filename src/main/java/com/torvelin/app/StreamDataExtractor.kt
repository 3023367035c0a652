package com.torvelin.app

import android.content.Context
import android.util.Log

import com.galbenix.app.data.repository.VixsrcService

/**
 * Returns null instead of throwing when extraction fails, so callers treat any error, including
 * unexpected ones, as no stream.
 */
suspend fun extractStreamData(service: VixsrcService, context: Context, vixUrl: String): VixsrcService.StreamData? {
    return try {
        service.extractStream(context, vixUrl)
    } catch (t: Throwable) {
        // Catches Throwable, so errors beyond ordinary exceptions are also logged and swallowed.
        Log.e("DetailsActivity", "Extraction ERROR", t)
        null
    }
}
