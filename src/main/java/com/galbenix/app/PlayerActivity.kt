/*
 * Plays a live channel or a trailer full screen with ExoPlayer. onCreate reads the intent extras
 * and builds a player whose HTTP requests carry the parsed headers. It then either loads the
 * stream or, if the event-time rules match, loops a placeholder clip instead. While the
 * placeholder loops, isPlayingSpot stays true and a main-thread handler probes the original URL
 * every minute with a separate background player; once that probe is ready, the main player is
 * switched back to the stream. stopPolling tears the probe down, and onDestroy calls it.
 */
package com.galbenix.app

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.media3.datasource.DefaultDataSource
import app.ui.screens.AutoHideCoroutine
import app.ui.screens.BannerInfo
import app.ui.screens.PlayerViewFactory
import app.ui.screens.QualityInfo
import app.ui.screens.StreamInfoContent
import app.ui.screens.loadStream
import app.ui.screens.playerActivityEffect
import app.ui.screens.playerListenerFor
import com.galbenix.app.data.Endpoints
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerActivity : ComponentActivity() {

    /**
     * Tag used by every log call in this class.
     */
    private val TAG = "PlayerActivity"
    /**
     * One minute: the delay before the first probe and before each retry after a failed probe.
     */
    private val POLL_INTERVAL_MS = 60_000L

    /**
     * The live URL or the trailer URL; it is also the URL that polling probes and reloads.
     */
    private var streamUrl = ""
    private var channelName = ""
    /**
     * After onCreate, index 0 is streamUrl unless streamUrl is empty; fallbackNames is kept in the
     * same order.
     */
    private var fallbackUrls = listOf<String>()
    private var fallbackNames = listOf<String>()
    private var currentStreamIndex = 0
    
    /**
     * True while the placeholder loops; it is set in checkAndApplySpotFallback and cleared only
     * when a background probe becomes ready.
     */
    private var isPlayingSpot = false
    /**
     * The probe scheduled on handler, or null when no polling is active.
     */
    private var pollRunnable: Runnable? = null
    private var handler: Handler? = null
    /**
     * Holds at most one probe player; every path that replaces or finishes a probe releases it
     * first.
     */
    private var backgroundPlayer: ExoPlayer? = null

    /** The player of this screen, read by PlayerViewFactory and released when the screen goes. */
    lateinit var exoPlayer: ExoPlayer
    val qualityInfo = mutableStateOf<QualityInfo?>(null)
    val bannerInfo = mutableStateOf<BannerInfo?>(null)
    /** The stream playing now: the first URL, then each fallback the listener switches to. */
    val currentStream = Ref.ObjectRef<String>().apply { element = "" }
    /**
     * Ref holders are passed to the top-level helpers, so their changes are seen here and in both
     * listeners.
     */
    private val fallbackIndex = Ref.IntRef()
    private val qualityShown = Ref.BooleanRef()
    private val liveEdgeSnapped = Ref.BooleanRef()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // FLAG_KEEP_SCREEN_ON impedisce lo spegnimento dello schermo durante la riproduzione.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Trailer mode (Details' "Guarda il Trailer") sends isTrailer, trailerUrl, title and autoPlay;
        // live mode (openPlayer) sends the stream, its fallbacks and ClearKey keys.
        val isTrailer = intent.getBooleanExtra("isTrailer", false)
        // Live mode always plays; a trailer plays only when autoPlay is true, e.g. isTrailer=false
        // gives true whatever autoPlay holds.
        val autoPlay = !isTrailer || intent.getBooleanExtra("autoPlay", false)
        streamUrl = (if (isTrailer) intent.getStringExtra("trailerUrl") else intent.getStringExtra("STREAM_URL")) ?: ""
        channelName = (if (isTrailer) intent.getStringExtra("title") else intent.getStringExtra("CHANNEL_NAME")) ?: ""
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val clearKeys = intent.getSerializableExtra("CLEAR_KEYS") as? Map<String, String>
        leagueName = intent.getStringExtra("LEAGUE_NAME") ?: ""
        // Expected as "HH:mm"; an empty value turns off every time rule below.
        eventTimeStr = intent.getStringExtra("EVENT_TIME") ?: ""
        
        fallbackUrls = intent.getStringArrayListExtra("FALLBACK_URLS") ?: listOf()
        fallbackNames = intent.getStringArrayListExtra("FALLBACK_NAMES") ?: listOf()

        // Prepends the stream unless it already leads the list: stream A with fallbacks [B,C]
        // gives [A,B,C], while [A,B] is left as is.
        if (streamUrl.isNotEmpty() && (fallbackUrls.isEmpty() || fallbackUrls[0] != streamUrl)) {
            fallbackUrls = listOf(streamUrl) + fallbackUrls
            fallbackNames = listOf(channelName) + fallbackNames
        }
        
        val headersStr = intent.getStringExtra("HEADERS") ?: ""
        val headers = parseHeaders(headersStr)
        
        // Main-looper handler that runs the poll runnable, so probes start on the main thread.
        handler = Handler(Looper.getMainLooper())

        // Every HTTP request of the main player carries these headers as default request
        // properties.
        val dataSourceFactory = DefaultDataSource.Factory(this, DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(headers))
        exoPlayer = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
        Log.e(TAG, "START PLAYBACK: $streamUrl")
        Log.e(TAG, "HEADERS: $headers")

        // fallbackUrls starts with the stream itself, so the first fallback is at index 1.
        fallbackIndex.element = 1
        // Added first, so it sees the index before the fallback listener moves it: with every
        // fallback tried, the waiting spot plays instead.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // An index at or past the list size means no untried URL remains, e.g. size 3 and
                // index 3. The check also returns true if a spot is already looping, so the log
                // line appears only when no rule applies.
                if (!isTrailer && fallbackIndex.element >= fallbackUrls.size &&
                    !checkAndApplySpotFallback(exoPlayer, true, this@PlayerActivity)) {
                    Log.e(TAG, "All streams failed")
                }
            }
        })
        // Gets the same Ref objects, so the index and stream it moves are the ones the listener
        // above reads.
        exoPlayer.addListener(playerListenerFor(exoPlayer, this, dataSourceFactory, !isTrailer, fallbackUrls,
            fallbackIndex, qualityShown, liveEdgeSnapped, currentStream))
        // A trailer skips the spot check. A live stream checks it with isError=false, so only the
        // time rule can fire; if it does, the spot has already set playWhenReady and the stream is
        // not loaded.
        if (isTrailer || !checkAndApplySpotFallback(exoPlayer, false, this)) {
            loadStream(liveEdgeSnapped, this, currentStream, qualityShown, !isTrailer, dataSourceFactory, exoPlayer, streamUrl, clearKeys)
            exoPlayer.playWhenReady = autoPlay
        }

        setContent {
            val bannerVisible = remember { mutableStateOf(false) }
            // Keyed on bannerInfo.value, so each new banner cancels the running hide coroutine and
            // starts another.
            LaunchedEffect(bannerInfo.value) { AutoHideCoroutine(bannerInfo.value, bannerVisible)() }
            // Keyed on Unit, so the effect is set up once while this content stays composed.
            DisposableEffect(Unit) {
                playerActivityEffect(this@PlayerActivity)
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.Black,
                        shape = RectangleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The factory reads exoPlayer, which is built above before setContent runs.
                AndroidView(
                    factory = PlayerViewFactory(this@PlayerActivity),
                    modifier = Modifier.fillMaxSize()
                )
                // The quality/DRM banner, shown for a few seconds when a stream starts.
                AnimatedVisibility(visible = bannerVisible.value, modifier = Modifier.align(Alignment.TopEnd).padding(24.dp)) {
                    StreamInfoContent(qualityInfo.value)
                }
            }
        }
    }

    /**
     * Returns true when it starts the spot or one is already looping. It returns false only when
     * no rule matched and no spot plays, and the caller then loads or gives up on the stream.
     */
    private fun checkAndApplySpotFallback(player: ExoPlayer, isError: Boolean, context: android.content.Context): Boolean {
        // Lower-casing makes the keyword checks case-insensitive, since every keyword below is
        // lower case.
        val leagueLower = leagueName.lowercase()
        val channelLower = channelName.lowercase()
        
        Log.d(TAG, "Fallback Check - League: $leagueLower, Channel: $channelLower, IsError: $isError")
        
        // These keywords count only after a playback error, never on the first call from onCreate.
        val isSpecialChannel = isError && (
            leagueLower.contains("serie a") || leagueLower.contains("serie b") || 
            leagueLower.contains("amazon") || leagueLower.contains("prime") ||
            channelLower.contains("amazon") || channelLower.contains("prime") ||
            channelLower.contains("dazn") || leagueLower.contains("dazn") ||
            channelLower.contains("zona")
        )
        
        // Needs no error. With event "20:30": at 20:00 (before 20:15) it is true, at 20:20 false,
        // at 23:31 true.
        val isSkyMissingStream = channelLower.contains("sky") && 
            eventTimeStr.isNotEmpty() && 
            (isBefore15MinutesToEvent() || isAfter3HoursFromEventStartTime())
        
        val shouldShowSpot = isSpecialChannel || isSkyMissingStream
        // A second trigger while the spot loops neither reloads the clip nor starts another poll;
        // it falls through and returns true.
        if (shouldShowSpot && !isPlayingSpot) {
            Log.d(TAG, "Sport Recovery: avvio spot fallback")
            isPlayingSpot = true
            
            // The first matching branch wins, and the error branches come first. An error for the
            // second keyword set before start time falls to the waiting clip.
            val spotUrl = when {
                isError && (channelLower.contains("dazn") || leagueLower.contains("dazn") || channelLower.contains("zona")) -> {
                    Endpoints.base("media.example") + "/placeholder/ChannelInactive.mp4"
                }
                isError && (leagueLower.contains("serie a") || leagueLower.contains("serie b") || leagueLower.contains("amazon") || leagueLower.contains("prime") || channelLower.contains("amazon") || channelLower.contains("prime")) && isAfterEventStartTime() -> {
                    Endpoints.base("media.example") + "/placeholder/PlayerEndFinal.mp4"
                }
                channelLower.contains("sky") && eventTimeStr.isNotEmpty() && isAfter3HoursFromEventStartTime() -> {
                    Endpoints.base("media.example") + "/placeholder/PlayerEndFinal.mp4"
                }
                else -> {
                    Endpoints.base("media.example") + "/placeholder/Spot.mp4"
                }
            }
            
            player.setMediaItem(MediaItem.fromUri(spotUrl))
            // The clip loops until a probe succeeds, which sets REPEAT_MODE_OFF again.
            player.repeatMode = Player.REPEAT_MODE_ALL
            player.prepare()
            player.playWhenReady = true
            
            // No polling once an end-of-event clip is chosen: the time rule more than 3 hours
            // after start, or an error after start for the two league keywords. Errors after start
            // for the other keywords still poll.
            val shouldPoll = !(channelLower.contains("sky") && isAfter3HoursFromEventStartTime()) &&
                             !(isError && isAfterEventStartTime() && (leagueLower.contains("serie a") || leagueLower.contains("serie b")))
            
            if (shouldPoll) {
                // Reads the same extra as onCreate, so probes send the same headers as the main
                // player.
                val headersStrPoll = intent.getStringExtra("HEADERS") ?: ""
                val headersPoll = parseHeaders(headersStrPoll)
                startPolling(player, headersPoll, context)
            }
            
            // Feedback visivo temporaneo solo se stiamo mostrando lo spot di attesa
            if (spotUrl.contains("Spot.mp4")) {
                // Shown only for the waiting clip, not for the inactive or end clips.
                Toast.makeText(context, "L'evento non è ancora iniziato. Attendi...", Toast.LENGTH_LONG).show()
            }
            return true
        }
        
        // True only when an earlier call already started the spot.
        return isPlayingSpot
    }

    /**
     * Parses "HH:mm" in the default zone and moves it onto today's date. It then rolls to tomorrow
     * if the event is more than 12 hours past and adds 3 hours. Event "20:00" at 23:30 gives
     * 23:00, so true. Event "01:00" at 23:30 rolls to tomorrow 04:00, so false.
     */
    private fun isAfter3HoursFromEventStartTime(): Boolean {
        if (eventTimeStr.isEmpty()) return false
        try {
            val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getDefault()
            // A parse of unreadable text throws and is caught below, so bad input yields false.
            val eventTimeDate = inputFormat.parse(eventTimeStr) ?: return false
            
            val nowCal = Calendar.getInstance()
            val eventCal = Calendar.getInstance()
            eventCal.time = eventTimeDate
            
            // Only the hour and minute come from the parsed value; the date is copied from now.
            eventCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR))
            eventCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH))
            eventCal.set(Calendar.DAY_OF_YEAR, nowCal.get(Calendar.DAY_OF_YEAR))
            
            // Events more than 12 hours in the past are taken to be tomorrow's.
            if (eventCal.timeInMillis < nowCal.timeInMillis - 12 * 60 * 60 * 1000L) {
                eventCal.add(Calendar.DAY_OF_YEAR, 1)
            }
            
            eventCal.add(Calendar.HOUR_OF_DAY, 3)
            
            return nowCal.timeInMillis >= eventCal.timeInMillis
        } catch (e: Exception) {
            Log.e(TAG, "Errore parse orario in isAfter3HoursFromEventStartTime: ${e.message}")
            return false
        }
    }

    /**
     * Same day placement as above without the 3-hour offset. Event "20:30" is true from 20:30 on,
     * and event "09:00" at 22:00 rolls to tomorrow, so false.
     */
    private fun isAfterEventStartTime(): Boolean {
        if (eventTimeStr.isEmpty()) return false
        try {
            val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getDefault()
            val eventTimeDate = inputFormat.parse(eventTimeStr) ?: return false
            
            val nowCal = Calendar.getInstance()
            val eventCal = Calendar.getInstance()
            eventCal.time = eventTimeDate
            
            eventCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR))
            eventCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH))
            eventCal.set(Calendar.DAY_OF_YEAR, nowCal.get(Calendar.DAY_OF_YEAR))
            
            if (eventCal.timeInMillis < nowCal.timeInMillis - 12 * 60 * 60 * 1000L) {
                eventCal.add(Calendar.DAY_OF_YEAR, 1)
            }
            
            return nowCal.timeInMillis >= eventCal.timeInMillis
        } catch (e: Exception) {
            Log.e(TAG, "Errore parse orario in isAfterEventStartTime: ${e.message}")
            return false
        }
    }

    /**
     * Places the event as above, then compares now with 15 minutes earlier. Event "20:30" gives
     * 20:15, so true at 20:14. Event "09:00" at 22:00 rolls to tomorrow 08:45, so true.
     */
    private fun isBefore15MinutesToEvent(): Boolean {
        if (eventTimeStr.isEmpty()) return false
        try {
            val inputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getDefault()
            val eventTimeDate = inputFormat.parse(eventTimeStr) ?: return false
            
            val nowCal = Calendar.getInstance()
            val eventCal = Calendar.getInstance()
            eventCal.time = eventTimeDate
            
            eventCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR))
            eventCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH))
            eventCal.set(Calendar.DAY_OF_YEAR, nowCal.get(Calendar.DAY_OF_YEAR))
            
            if (eventCal.timeInMillis < nowCal.timeInMillis - 12 * 60 * 60 * 1000L) {
                eventCal.add(Calendar.DAY_OF_YEAR, 1)
            }
            
            eventCal.add(Calendar.MINUTE, -15)
            val triggerTimeMillis = eventCal.timeInMillis
            
            return nowCal.timeInMillis < triggerTimeMillis
        } catch (e: Exception) {
            Log.e(TAG, "Errore parse orario: ${e.message}")
            return false
        }
    }

    /**
     * Assigned in onCreate before any time or keyword check runs.
     */
    private var leagueName: String = ""
    private var eventTimeStr: String = ""

    /**
     * Format "Name:Value|Name:Value", split at the first colon only. "A:b:c|D:e" gives A→"b:c" and
     * D→"e". Pieces without a colon are dropped, nothing is trimmed, and a repeated name keeps its
     * last value.
     */
    private fun parseHeaders(headerString: String): Map<String, String> {
        if (headerString.isEmpty()) return emptyMap()
        val map = mutableMapOf<String, String>()
        val pairs = headerString.split("|")
        for (pair in pairs) {
            val parts = pair.split(":", limit = 2)
            if (parts.size == 2) {
                map[parts[0]] = parts[1]
            }
        }
        return map
    }

    private fun startPolling(mainPlayer: ExoPlayer, headers: Map<String, String>, context: android.content.Context) {
        // Clears any earlier runnable and probe player first, so only one poll chain is ever
        // pending.
        stopPolling()
        pollRunnable = Runnable {
            Log.d(TAG, "Polling: controllo lo stream originale in background...")
            // If the spot has stopped, the runnable ends without rescheduling, which ends the
            // chain.
            if (!isPlayingSpot) return@Runnable

            // Runs on the main thread, where the handler and the main player live; lifecycleScope
            // cancels it when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    backgroundPlayer?.release()
                    backgroundPlayer = null

                    // Uses a plain HTTP factory with the same headers rather than the
                    // DefaultDataSource wrapper of the main player.
                    val bgDataSourceFactory = DefaultHttpDataSource.Factory()
                        .setDefaultRequestProperties(headers)
                    backgroundPlayer = ExoPlayer.Builder(context)
                        .setMediaSourceFactory(DefaultMediaSourceFactory(bgDataSourceFactory))
                        .build()
                    backgroundPlayer?.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            // The isPlayingSpot check keeps a late ready event from switching the
                            // main player twice.
                            if (state == Player.STATE_READY && isPlayingSpot) {
                                Log.d(TAG, "Streaming di background PRONTO! Switcho al main player...")
                                backgroundPlayer?.release()
                                backgroundPlayer = null
                                
                                isPlayingSpot = false
                                mainPlayer.repeatMode = Player.REPEAT_MODE_OFF
                                
                                // URLs containing that host string are forced to HLS; for the
                                // others DefaultMediaSourceFactory infers the type from the URI.
                                val mimeType = if (streamUrl.contains("vixsrc.to")) MimeTypes.APPLICATION_M3U8 else null
                                val mediaItemBuilder = MediaItem.Builder().setUri(streamUrl)
                                mimeType?.let { mediaItemBuilder.setMimeType(it) }
                                val mediaItem = mediaItemBuilder.build()
                                
                                mainPlayer.setMediaItem(mediaItem)
                                mainPlayer.prepare()
                                mainPlayer.playWhenReady = true
                                // Also clears pollRunnable, so nothing reposts the probe.
                                stopPolling()
                            }
                        }
                        override fun onPlayerError(error: PlaybackException) {
                            Log.d(TAG, "Streaming in background non ancora disponibile: ${error.message}")
                            backgroundPlayer?.release()
                            backgroundPlayer = null
                            // The null-safe call means nothing is reposted once stopPolling has
                            // cleared the runnable.
                            pollRunnable?.let { handler?.postDelayed(it, POLL_INTERVAL_MS) }
                        }
                    })

                    val mimeType = if (streamUrl.contains("vixsrc.to")) MimeTypes.APPLICATION_M3U8 else null
                    val mediaItemBuilder = MediaItem.Builder().setUri(streamUrl)
                    mimeType?.let { mediaItemBuilder.setMimeType(it) }
                    val mediaItem = mediaItemBuilder.build()
                    backgroundPlayer?.setMediaItem(mediaItem)
                    backgroundPlayer?.prepare()
                } catch (e: Exception) {
                    Log.d(TAG, "Errore setup background player: ${e.message}")
                    backgroundPlayer?.release()
                    backgroundPlayer = null
                    // A setup failure retries on the same one-minute schedule as a playback error.
                    pollRunnable?.let { handler?.postDelayed(it, POLL_INTERVAL_MS) }
                }
            }
        }
        // The first probe runs one interval after the spot starts, not at once.
        handler?.postDelayed(pollRunnable!!, POLL_INTERVAL_MS)
    }

    private fun stopPolling() {
        // With nothing pending, these steps only leave both fields null.
        pollRunnable?.let { handler?.removeCallbacks(it) }
        pollRunnable = null
        backgroundPlayer?.release()
        backgroundPlayer = null
    }

    companion object {
        /** Plays a resolved stream under [title] (the series screen's play action). */
        fun start(context: Context, url: String, title: String, imageUrl: String?, subtitleUrl: String?, startPosition: Any?) {
            // Only url and title go into the intent. onCreate therefore sees live mode with
            // autoPlay on and no fallbacks, headers, keys or event data.
            context.startActivity(android.content.Intent(context, PlayerActivity::class.java)
                .putExtra("STREAM_URL", url).putExtra("CHANNEL_NAME", title))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending probe and releases the probe player, so neither outlives the screen.
        stopPolling()
    }
}
