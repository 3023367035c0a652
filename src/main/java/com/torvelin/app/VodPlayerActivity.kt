package com.torvelin.app

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.repository.AuthRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@UnstableApi
class VodPlayerActivity : ComponentActivity() {

    private val TAG = "VodPlayerActivity"
    private var exoPlayer: ExoPlayer? = null
    private val isSaving = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: Starting VodPlayerActivity")

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val streamUrl = intent.getStringExtra("STREAM_URL") ?: ""
        val headerString = intent.getStringExtra("HEADERS") ?: ""
        val title = intent.getStringExtra("TITLE") ?: "Video"
        val subtitle = intent.getStringExtra("SUBTITLE") ?: ""
        // -1 means the extra was absent and becomes null, so saveProgress receives null instead of
        // a sentinel ID.
        val tmdbId = intent.getIntExtra("TMDB_ID", -1).takeIf { it != -1 }
        val streamId = intent.getIntExtra("STREAM_ID", -1).takeIf { it != -1 }
        // Defaults to 0 when the intent carries no season or episode.
        val seasonNumber = intent.getIntExtra("SEASON_NUMBER", 0)
        val episodeNumber = intent.getIntExtra("EPISODE_NUMBER", 0)
        val mediaType = intent.getStringExtra("MEDIA_TYPE") ?: "movie"
        val initialPosition = intent.getLongExtra("INITIAL_POSITION", 0L)

        val headerMap = parseHeaders(headerString)
        val sessionManager = SessionManager(this)
        val authRepo = AuthRepository()

        Log.d(TAG, "onCreate: title=$title, tmdbId=$tmdbId, initialPos=$initialPosition")

        // These properties are sent with every HTTP request the player makes for this stream.
        val customHeaderFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headerMap)
        exoPlayer = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(customHeaderFactory))
            .build()

        val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                val player = exoPlayer
                val uid = sessionManager.getUserId()
                // ON_PAUSE and ON_STOP both arrive when leaving the screen. While the first save
                // is still running, isSaving makes the second one return here, and that skipped
                // save is dropped, not queued.
                if (player == null || uid == -1 || isSaving.get()) return@LifecycleEventObserver
                
                val pos = player.currentPosition
                val dur = player.duration
                
                // Only save once playback has gone past the first few seconds
                if (pos > 5000 && dur > 0) {
                    isSaving.set(true)
                    Log.d(TAG, "Lifecycle save: pos=$pos, dur=$dur")
                    // The save runs on GlobalScope, so it can keep going after this activity is
                    // destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        val success = authRepo.saveProgress(uid, tmdbId, streamId, seasonNumber, episodeNumber, mediaType, pos, dur)
                        withContext(Dispatchers.Main) {
                            // Clearing the flag on Main after the result comes back lets the next
                            // pause or manual save go ahead.
                            isSaving.set(false)
                            Log.d(TAG, "Save progress result: $success")
                        }
                    }
                }
            }
        }
        lifecycle.addObserver(lifecycleObserver)

        setContent {
            VodPlayerScreen(
                player = exoPlayer!!,
                streamUrl = streamUrl,
                title = title,
                subtitle = subtitle,
                initialPosition = initialPosition,
                onBack = { finish() }, 
                onSaveProgress = { pos, dur -> 
                    val uid = sessionManager.getUserId()
                    if (uid != -1 && !isSaving.get()) {
                        isSaving.set(true)
                        GlobalScope.launch(Dispatchers.IO) {
                            val success = authRepo.saveProgress(uid, tmdbId, streamId, seasonNumber, episodeNumber, mediaType, pos, dur)
                            withContext(Dispatchers.Main) { 
                                isSaving.set(false)
                                Log.d(TAG, "Save manual result: $success")
                            }
                        }
                    } else { Log.w(TAG, "User session error (uid=-1)") }
                }
            )
        }
    }

    // Parses "Name:Value|Name:Value" into request headers, adding a default User-Agent
    private fun parseHeaders(headerString: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // An empty header string returns early with no entries, so no default User-Agent is added.
        if (headerString.isEmpty()) return map
        headerString.split("|").forEach { part ->
            val split = part.split(":", limit = 2)
            // Parts without a colon are skipped. If a header name repeats, the last value wins.
            if (split.size == 2) map[split[0].trim()] = split[1].trim()
        }
        if (!map.containsKey("User-Agent")) {
            map["User-Agent"] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"
        }
        return map
    }

    /**
     * Setting the field to null after release means the lifecycle observer returns early from then
     * on.
     */
    override fun onDestroy() { super.onDestroy(); exoPlayer?.release(); exoPlayer = null }
}
