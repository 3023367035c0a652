package com.galbenix.app

import android.content.Context
import android.util.Log

import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CancellationException

suspend fun extractStreamData(
    vixsrc: VixsrcService, context: Context, vixUrl: String
): VixsrcService.StreamData? {
    // Any Throwable, errors included, is logged and turned into null, so callers treat failure
    // like "no stream"; a cancellation goes on to the caller.
    return try {
        vixsrc.extractStream(context, vixUrl)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e("DetailsActivity", "Extraction ERROR", e)
        null
    }
}
