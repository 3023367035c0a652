package app.ui.screens

import android.content.Context
import com.galbenix.app.data.repository.VixsrcService

/**
 * Stream data extraction coroutine.
 */
internal suspend fun extractStreamData(
    vixsrcService: VixsrcService, context: Context, url: String
): VixsrcService.StreamData? {
    // Any other Throwable is logged under the DetailsActivity tag and returned as null; a
    // cancellation goes on to the caller.
    return try {
        vixsrcService.extractStream(context, url)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (t: Throwable) {
        android.util.Log.e("DetailsActivity", "Extraction ERROR", t)
        null
    }
}
