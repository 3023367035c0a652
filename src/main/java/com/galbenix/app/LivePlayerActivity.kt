/*
 * Plays a live stream full screen with LibVLC inside a Compose view, working through a list of
 * candidate URLs. onCreate builds the URL list, the LibVLC instance and the player, hooks an error
 * listener, shows a VLCVideoLayout and then starts the first URL. A playback error moves
 * fallbackIndex on by one and plays the next URL with the same header string, until the list runs
 * out. onStop stops and detaches the player, onRestart reattaches and resumes it, and onDestroy
 * releases the player before LibVLC.
 */
package com.galbenix.app

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.MediaPlayer.Event as VlcEvent
import org.videolan.libvlc.util.VLCVideoLayout

class LivePlayerActivity : ComponentActivity() {
    private val TAG = "LivePlayerActivity"
    private var libVLC: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    private var vlcLayout: VLCVideoLayout? = null
    private var fallbackUrls: List<String> = emptyList()
    /**
     * Index into fallbackUrls of the URL now playing. It starts at 0, only grows and is never
     * reset.
     */
    private var fallbackIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val url = intent.getStringExtra("STREAM_URL") ?: ""
        val headers = intent.getStringExtra("HEADERS") ?: ""
        // Missing extras become empty values. The filter below drops an empty URL, so with no
        // extras at all the list is empty and nothing plays.
        val fallbacks = intent.getStringArrayListExtra("FALLBACK_URLS") ?: arrayListOf<String>()

        // Build URL list: server fallbacks followed by the stream URL, without duplicates or empty entries
        fallbackUrls = LinkedHashSet(fallbacks + listOf(url)).toList().filter { it.isNotEmpty() }

        val options = arrayListOf(
            "--network-caching=500",
            "--live-caching=500",
            "--clock-jitter=0",
            "--clock-synchro=0",
            "--no-ts-trust-pcr",
            "--http-reconnect"
        )

        libVLC = LibVLC(this, options)
        // The !! cannot fail here, because libVLC was assigned on the line above.
        mediaPlayer = MediaPlayer(libVLC!!)

        // Setup MediaPlayer event listener for error handling
        mediaPlayer?.setEventListener { event: VlcEvent ->
            when (event.type) {
                VlcEvent.Playing -> Log.d(TAG, "Playing")
                VlcEvent.EndReached -> Log.d(TAG, "End reached")
                VlcEvent.EncounteredError -> {
                    Log.e(TAG, "Playback error, trying next fallback...")
                    // headers is captured in onCreate, so every fallback URL is played with the
                    // same User-Agent and Referer.
                    tryNextUrl(headers)
                }
                VlcEvent.Buffering -> Log.d(TAG, "Buffering: ${event.buffering}%")
            }
        }

        setContent {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                AndroidView(
                    factory = { ctx ->
                        VLCVideoLayout(ctx).apply {
                            // Kept so that onRestart can reattach the player after onStop detached
                            // it.
                            vlcLayout = this
                            mediaPlayer?.let { attachVideoViews(it, this) }
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // Try first URL
        playUrl(fallbackUrls.getOrNull(0), headers)
    }

    // Binds the player's video output to the views of the given layout and starts rendering
    private fun attachVideoViews(player: MediaPlayer, layout: VLCVideoLayout) {
        // No display manager, no subtitles view, a SurfaceView rather than a TextureView.
        player.attachViews(layout, null, false, false)
    }

    private fun playUrl(streamUrl: String?, headers: String) {
        if (streamUrl.isNullOrEmpty()) {
            Log.e(TAG, "No more URLs to try")
            return
        }

        Log.d(TAG, "Playing: $streamUrl")

        val media = Media(libVLC!!, Uri.parse(streamUrl)).apply {
            addOption(":network-caching=500")
            headers.takeIf { it.isNotEmpty() }?.split("|")?.forEach { header ->
                val parts = header.split(":", limit = 2)
                if (parts.size == 2) {
                    when (parts[0].trim().lowercase()) {
                        "user-agent" -> addOption(":http-user-agent=${parts[1].trim()}")
                        "referer" -> addOption(":http-referrer=${parts[1].trim()}")
                    }
                }
            }
        }

        mediaPlayer?.media = media
        // The player keeps its own reference to the media once it is set, so the local reference
        // is released right away.
        media.release()
        mediaPlayer?.play()
    }

    private fun tryNextUrl(headers: String) {
        // Runs the index step and playUrl on the main thread, whatever thread delivered the error.
        // With two URLs, an error on the first moves to index 1. An error on the second gives
        // index 2, getOrNull returns null and playback stops.
        runOnUiThread {
            fallbackIndex++
            val nextUrl = fallbackUrls.getOrNull(fallbackIndex)
            if (nextUrl != null) {
                playUrl(nextUrl, headers)
            } else {
                Log.e(TAG, "All URLs exhausted")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared first so that a late error event cannot call tryNextUrl on a
        // released player. The player is released before the LibVLC it was built from.
        mediaPlayer?.setEventListener(null)
        mediaPlayer?.release()
        mediaPlayer = null
        libVLC?.release()
        libVLC = null
    }

    override fun onStop() {
        super.onStop()
        mediaPlayer?.stop()
        mediaPlayer?.detachViews()
    }

    // Back from onStop: the views are attached again and the current media played again.
    override fun onRestart() {
        super.onRestart()
        mediaPlayer?.let { player -> vlcLayout?.let { attachVideoViews(player, it) } }
        mediaPlayer?.play()
    }
}
