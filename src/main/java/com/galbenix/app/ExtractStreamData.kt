package com.galbenix.app

import android.content.Context
import android.util.Log

import com.galbenix.app.data.repository.VixsrcService

suspend fun extractStreamData(
    vixsrc: VixsrcService, context: Context, vixUrl: String
): VixsrcService.StreamData? {
    // Any Throwable, errors included, is logged and turned into null, so callers treat failure
    // like "no stream".
    return try {
        vixsrc.extractStream(context, vixUrl)
    } catch (e: Throwable) {
        Log.e("DetailsActivity", "Extraction ERROR", e)
        null
    }
}
