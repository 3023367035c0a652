package com.galbenix.app

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import org.videolan.libvlc.AWindow
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import s5.h_2
import s5.e_2 as VlcEvent
import s5.g_2 as LayoutChangeListener
import t3.g_2 as AWindowSurface
import u5.e_2

class LivePlayerActivity : ComponentActivity() {
    private val TAG = "LivePlayerActivity"
    private var libVLC: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    private var vlcLayout: e_2? = null
    private var fallbackUrls: List<String> = emptyList()
    private var fallbackIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val url = intent.getStringExtra("STREAM_URL") ?: ""
        val headers = intent.getStringExtra("HEADERS") ?: ""
        val fallbacks = intent.getStringArrayListExtra("FALLBACK_URLS") ?: arrayListOf<String>()

        // Build URL list: server fallbacks followed by the stream URL, without duplicates or empty entries
        fallbackUrls = LinkedHashSet(fallbacks + listOf(url)).toList().filter { it.isNotEmpty() }

        // The same 500 ms network caching is also set per media in playUrl, so changing one
        // without the other leaves them out of step.
        val options = arrayListOf(
            "--network-caching=500",
            "--live-caching=500",
            "--clock-jitter=0",
            "--clock-synchro=0",
            "--no-ts-trust-pcr",
            "--http-reconnect"
        )

        libVLC = LibVLC(options, this)
        mediaPlayer = MediaPlayer(libVLC!!)

        // Setup MediaPlayer event listener for error handling
        mediaPlayer?.m { event: VlcEvent ->
            when (event.type) {
                VlcEvent.Playing -> Log.d(TAG, "Playing")
                VlcEvent.EndReached -> Log.d(TAG, "End reached")
                VlcEvent.EncounteredError -> {
                    Log.e(TAG, "Playback error, trying next fallback...")
                    tryNextUrl(headers)
                }
                VlcEvent.Buffering -> Log.d(TAG, "Buffering: ${event.buffering}%")
            }
        }

        setContent {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                AndroidView(
                    factory = { ctx ->
                        e_2(ctx).apply {
                            vlcLayout = this
                            // The views are attached when Compose creates the layout, which
                            // happens after the player exists. The player is created first in
                            // onCreate.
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
    private fun attachVideoViews(player: MediaPlayer, layout: e_2) {
        val helper = h_2(player, layout)
        player.m = helper
        val surfaceView = helper.c
        if (surfaceView == null && helper.e == null) {
            return
        }
        val videoWindow: AWindow = helper.h.n
        if (surfaceView != null) {
            videoWindow.c(0, surfaceView)
            val subtitlesView = helper.d
            if (subtitlesView != null) {
                videoWindow.c(1, subtitlesView)
            }
        } else {
            val textureView = helper.e ?: return
            videoWindow.b()
            val surfaces = videoWindow.a
            surfaces[0]?.b()
            surfaces[0] = AWindowSurface(videoWindow, textureView)
        }
        // The view slot (index 0) must be filled before this check, and the counter must still be
        // 0; calling this twice on the same window throws.
        if (videoWindow.c.get() != 0 || videoWindow.a[0] == null) {
            throw IllegalStateException("already attached or video view not configured")
        }
        videoWindow.c.set(1)
        synchronized(videoWindow.h) {
        }
        // Slot 0 holds the video view and slot 1 the optional subtitles view. Empty slots are
        // skipped.
        for (i in 0 until 2) {
            val windowSurface = videoWindow.a[i] ?: continue
            val callback = windowSurface.f
            val holderRef = windowSurface.d
            if (windowSurface.b as SurfaceView? != null) {
                val holder = holderRef as SurfaceHolder
                holder.addCallback(callback as SurfaceHolder.Callback)
                windowSurface.c(holder.surface)
            } else {
                val textureView = windowSurface.c as TextureView?
                if (textureView != null) {
                    val listener = windowSurface.g as TextureView.SurfaceTextureListener
                    textureView.surfaceTextureListener = listener
                    val texture = textureView.surfaceTexture
                    if (texture != null) {
                        listener.onSurfaceTextureAvailable(texture, textureView.width, textureView.height)
                    }
                } else {
                    val rawSurface = windowSurface.e as Surface? ?: throw IllegalStateException()
                    (holderRef as SurfaceHolder?)?.addCallback(callback as SurfaceHolder.Callback)
                    windowSurface.c(rawSurface)
                }
            }
        }
        // The layout-change listener is created once and reused, so repeated attachment does not
        // build a new instance each time.
        if (helper.g == null) {
            helper.g = LayoutChangeListener(helper)
        }
        helper.b.addOnLayoutChangeListener(helper.g)
        helper.h.p(true)
    }

    /**
     * A null or empty URL only logs and returns, so running out of fallbacks leaves the current
     * player untouched.
     */
    private fun playUrl(streamUrl: String?, headers: String) {
        if (streamUrl.isNullOrEmpty()) {
            Log.e(TAG, "No more URLs to try")
            return
        }

        Log.d(TAG, "Playing: $streamUrl")

        val media = Media(libVLC!!, Uri.parse(streamUrl)).apply {
            e(":network-caching=500")
            // Headers arrive as "Name: value" pairs joined by "|". Only user-agent and referer are
            // mapped to media options, matched case-insensitively, and entries without a colon are
            // ignored.
            headers.takeIf { it.isNotEmpty() }?.split("|")?.forEach { header ->
                val parts = header.split(":", limit = 2)
                if (parts.size == 2) {
                    when (parts[0].trim().lowercase()) {
                        "user-agent" -> e(":http-user-agent=${parts[1].trim()}")
                        "referer" -> e(":http-referrer=${parts[1].trim()}")
                    }
                }
            }
        }

        mediaPlayer?.n(media)
        // The media is released right after it is handed to the player, because the player is
        // given it first.
        media.c()
        mediaPlayer?.i()
    }

    private fun tryNextUrl(headers: String) {
        // Error events may arrive off the main thread, so the index bump and the next play call
        // are posted to the UI thread to keep them serialized.
        runOnUiThread {
            // The index is advanced before the lookup. With three URLs, a third error makes it 3,
            // getOrNull returns null, and playback stops retrying.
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
        // The event listener is cleared before the player is released, so no late error can call
        // tryNextUrl on a freed player.
        mediaPlayer?.m(null)
        mediaPlayer?.c()
        mediaPlayer = null
        // LibVLC is released after the player that was built from it.
        libVLC?.c()
        libVLC = null
    }

    override fun onStop() {
        super.onStop()
        mediaPlayer?.q()
        mediaPlayer?.g()
    }
}
