package com.torvelin.app

import android.content.Context
import android.util.Log

import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CancellationException

/**
 * Returns null instead of throwing when extraction fails, so callers treat any error, including
 * unexpected ones, as no stream. Cancellation of the caller still propagates.
 */
suspend fun extractStreamData(service: VixsrcService, context: Context, vixUrl: String): VixsrcService.StreamData? {
    return try {
        service.extractStream(context, vixUrl)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        // Catches Throwable, so errors beyond ordinary exceptions are also logged and swallowed.
        Log.e("DetailsActivity", "Extraction ERROR", t)
        null
    }
}
