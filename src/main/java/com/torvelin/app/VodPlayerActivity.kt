/*
 * Plays a video stream in an ExoPlayer whose HTTP requests carry headers passed in the launching
 * intent, and saves the playback position through AuthRepository. onCreate reads the intent
 * extras, builds the player, registers a lifecycle observer that saves on pause or stop, and hands
 * the player to VodPlayerScreen with a manual save callback. Both save paths check and set the
 * shared isSaving flag before starting a background save, and clear it on the main thread when it
 * ends. The private classes below are callable objects used as lambdas: menu actions rewrite the
 * player's trackSelectionParameters for one track type, content classes emit menu rows and a
 * volume icon, and key and seek handlers move the playback position.
 */
package com.torvelin.app

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import b0.x0_2
import b1.s_2
import b1.u0_2
import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.repository.AuthRepository
import h.d0_2
import h0.o0_2
import h0.t1_2
import h0.u_2
import j0.g1_2
import j0.h1_2
import j0.n_2
import j0.r_2
import j1.b_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v.v_2

/**
 * Owns the ExoPlayer from onCreate to onDestroy and is the only place where progress saves are
 * started.
 */
@UnstableApi
class VodPlayerActivity : ComponentActivity() {

    private val TAG = "VodPlayerActivity"
    /**
     * Null before onCreate builds the player and after onDestroy releases it, so code that can run
     * late reads it into a local and checks for null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Shared by the lifecycle save and the manual save; while true, neither path starts another
     * saveProgress call.
     */
    private val isSaving = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: Starting VodPlayerActivity")

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val streamUrl = intent.getStringExtra("STREAM_URL") ?: ""
        val headerString = intent.getStringExtra("HEADERS") ?: ""
        val title = intent.getStringExtra("TITLE") ?: "Video"
        val subtitle = intent.getStringExtra("SUBTITLE") ?: ""
        // An absent TMDB_ID or STREAM_ID comes back as -1, which is turned into null so
        // saveProgress gets null rather than -1.
        val tmdbId = intent.getIntExtra("TMDB_ID", -1).takeIf { it != -1 }
        val streamId = intent.getIntExtra("STREAM_ID", -1).takeIf { it != -1 }
        val seasonNumber = intent.getIntExtra("SEASON_NUMBER", 0)
        val episodeNumber = intent.getIntExtra("EPISODE_NUMBER", 0)
        val mediaType = intent.getStringExtra("MEDIA_TYPE") ?: "movie"
        val initialPosition = intent.getLongExtra("INITIAL_POSITION", 0L)

        // Parsed before the player is built because the headers become default request properties
        // on the HTTP data source factory.
        val headerMap = parseHeaders(headerString)
        val sessionManager = SessionManager(this)
        val authRepo = AuthRepository()

        Log.d(TAG, "onCreate: title=$title, tmdbId=$tmdbId, initialPos=$initialPosition")

        // Every HTTP request the media source makes carries headerMap, including the User-Agent
        // that parseHeaders may have added.
        val customHeaderFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headerMap)
        exoPlayer = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(customHeaderFactory))
            .build()

        // ON_PAUSE and ON_STOP both normally arrive when the screen is left, so the isSaving check
        // below keeps the second event from starting a new save while the first one is still
        // running.
        val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                val player = exoPlayer
                val uid = sessionManager.getUserId()
                // Returns without saving when the player is already gone, no user is signed in
                // (getUserId gives -1), or a save is in flight.
                if (player == null || uid == -1 || isSaving.get()) return@LifecycleEventObserver
                
                // Both values are in milliseconds, read on the main thread before the work moves
                // to the IO dispatcher.
                val pos = player.currentPosition
                val dur = player.duration
                
                // Only save once playback has gone past the first few seconds
                if (pos > 5000 && dur > 0) {
                    isSaving.set(true)
                    Log.d(TAG, "Lifecycle save: pos=$pos, dur=$dur")
                    // The network call runs on Dispatchers.IO; only the flag reset and the log go
                    // back to Main.
                    GlobalScope.launch(Dispatchers.IO) {
                        val success = authRepo.saveProgress(uid, tmdbId, streamId, seasonNumber, episodeNumber, mediaType, pos, dur)
                        withContext(Dispatchers.Main) {
                            isSaving.set(false)
                            Log.d(TAG, "Save progress result: $success")
                        }
                    }
                }
            }
        }
        // The observer is registered after exoPlayer is assigned, so the first event it receives
        // can already find the player.
        lifecycle.addObserver(lifecycleObserver)

        setContent {
            // exoPlayer was assigned a few lines above, so the non-null assertion holds at this
            // point.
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
                        // Set before launching so that a lifecycle save arriving meanwhile sees
                        // the flag and returns.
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
        // An empty string returns an empty map, so no default User-Agent is added in that case.
        if (headerString.isEmpty()) return map
        // Example: "Referer:abc|X-Token: q:r" gives Referer=abc and X-Token=q:r, since limit = 2
        // keeps any later colons in the value and both sides are trimmed.
        headerString.split("|").forEach { part ->
            val split = part.split(":", limit = 2)
            // A part with no colon is dropped; when a name repeats, the later value overwrites the
            // earlier one.
            if (split.size == 2) map[split[0].trim()] = split[1].trim()
        }
        // A User-Agent given in the string is kept; the default is added only when none was
        // supplied.
        if (!map.containsKey("User-Agent")) {
            map["User-Agent"] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"
        }
        return map
    }

    /**
     * super.onDestroy runs first, then the player is released and the field nulled so any later
     * observer callback returns early.
     */
    override fun onDestroy() { super.onDestroy(); exoPlayer?.release(); exoPlayer = null }
}

/**
 * Backs the "Auto" row of the track menu: it removes every override for trackType so the player
 * chooses that type's track itself again.
 */
private class ClearOverridesAction(
    private val exoPlayer: ExoPlayer,
    private val trackType: Int,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        exoPlayer.trackSelectionParameters =
            exoPlayer.trackSelectionParameters
                .buildUpon()
                .clearOverridesOfType(trackType)
                .build()
        // The menu is dismissed only after the new parameters have been applied to the player.
        onDismissRequest()
    }
}

/**
 * Draws the radio button of the "Auto" row, passing isAuto as its first argument to o0_2.a.
 */
private class AutoRadioButtonContent(private val isAuto: Boolean) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, flags: Int) {
        // When the low flag bits equal 2 and composerImpl.B() returns true, P() is called and
        // nothing is emitted; otherwise the button is emitted.
        if ((flags and 0xb) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        o0_2.a(
            isAuto,
            null,
            null,
            false,
            u_2.b(androidx.compose.ui.graphics.a_2.e(4286518252L), s_2.d, composer),
            null,
            composer,
            48,
            44
        )
    }
}

/**
 * Emits a track row's text label through t1_2.b, with the same early-return check on flags as the
 * other content classes.
 */
private class TrackLabelContent(private val label: String) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, flags: Int) {
        if ((flags and 0xb) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        t1_2.b(
            label,
            null,
            s_2.f,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            384,
            0,
            131066
        )
    }
}

/**
 * Backs one track row: it pins the player to a single track of the given type by replacing any
 * earlier override for that type.
 */
private class SelectTrackAction(
    private val info: TrackInfo,
    private val exoPlayer: ExoPlayer,
    private val trackType: Int,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Identifies the track by its TrackGroup and its index inside that group, both copied from
        // TrackInfo.
        val override = TrackSelectionOverride(info.trackGroup, info.trackIndex)
        // Clearing before adding leaves exactly one override for trackType, so picking a second
        // track replaces the first instead of stacking with it.
        exoPlayer.trackSelectionParameters =
            exoPlayer.trackSelectionParameters
                .buildUpon()
                .clearOverridesOfType(trackType)
                .addOverride(override)
                .build()
        onDismissRequest()
    }
}

/**
 * Draws a track row's radio button; the row counts as checked only when its track is selected and
 * the menu is not in automatic mode.
 */
private class TrackRadioButtonContent(
    private val info: TrackInfo,
    private val isAuto: Boolean
) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, flags: Int) {
        if ((flags and 0xb) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        // In automatic mode no track row is shown as checked, even the one the player actually
        // picked; only the "Auto" row is.
        o0_2.a(
            info.isSelected && !isAuto,
            null,
            null,
            false,
            u_2.b(androidx.compose.ui.graphics.a_2.e(4286518252L), s_2.d, composer),
            null,
            composer,
            48,
            44
        )
    }
}

/**
 * Emits the whole track menu for one track type: a title, then an "Auto" row, then one row per
 * TrackInfo, each wired to ClearOverridesAction or SelectTrackAction and sharing onDismissRequest.
 */
private class TrackSelectionMenuContent(
    private val title: String,
    private val trackInfos: List<TrackInfo>,
    private val exoPlayer: ExoPlayer,
    private val trackType: Int,
    private val onDismissRequest: () -> Unit,
    private val isAuto: Boolean
) : (v_2, n_2, Int) -> Unit {
    override fun invoke(scope: v_2, composer: n_2, flags: Int) {
        val main = flags

        // This three-argument content uses mask 0x51 and value 16 for its early-return check,
        // unlike the 0xb and 2 used by the two-argument content classes.
        if ((main and 0x51) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        // Copies the constructor values into locals; the rows below read these locals.
        val title = title
        val trackInfos = trackInfos
        val exoPlayer = exoPlayer
        val trackType = trackType
        val onDismissRequest = onDismissRequest
        val isAuto = isAuto

        t1_2.b(
            title,
            c_2.l(v0.n_2.b, 16, 8),
            s_2.f,
            r4.a_2.p0(18),
            null,
            b2.l_2.m,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            200112,
            0,
            131024
        )
        // Emitted between the title and the "Auto" row.
        x0_2.f(
            null,
            0.0F,
            s_2.c,
            composer,
            384,
            3
        )
        // "Auto" entry: clears any override for this track type
        x0_2.d(
            `ComposableSingletons$VodPlayerActivityKt`.INSTANCE.`getLambda_6$app_release`(),
            ClearOverridesAction(
                exoPlayer,
                trackType,
                onDismissRequest
            ),
            null,
            null,
            x0_2.P(
                composer,
                -727751408,
                AutoRadioButtonContent(isAuto)
            ),
            false,
            null,
            null,
            null,
            composer,
            24582,
            492
        )

        // Rows follow the order of trackInfos; an empty list leaves only the title and the "Auto"
        // row.
        for (info in trackInfos) {
            var name: String
            // trackType 2 is the video track type in media3, so video rows show resolution and
            // bitrate.
            if (trackType == 2) {
                val width = info.format.width
                val height = info.format.height
                val bitrate = info.format.bitrate
                // Without a positive width and height the row reads "Sconosciuto", whatever the
                // bitrate.
                name = if (width > 0 && height > 0) {
                    val bitrateText =
                        if (bitrate > 0) {
                            // Example: bitrate 5,000,000 gives "5.00 Mbps"; String.format uses the
                            // default locale, so the decimal separator may be a comma.
                            String.format("%.2f Mbps", bitrate.toFloat() / 1_000_000f)
                        } else {
                            ""
                        }

                    // A missing or non-positive bitrate leaves just the size, for example
                    // "1920x1080"; otherwise "1920x1080, 5.00 Mbps".
                    if (bitrateText.isNotEmpty()) {
                        "${width}x$height, $bitrateText"
                    } else {
                        "${width}x$height"
                    }
                } else {
                    "Sconosciuto"
                }
            } else if (trackType == 3) {
                // trackType 3 is the text track type in media3, so subtitle rows are built from
                // language and label.
                name =
                    buildString {
                        val language = info.format.language
                        // Example: language "it" with label "Forced" gives "IT (Forced)"; a null
                        // language gives "Sconosciuto", followed by the label if there is one.
                        append(language?.uppercase() ?: "Sconosciuto")

                        val labelText = info.format.label
                        if (labelText != null) {
                            append(" (").append(labelText).append(')')
                        }
                    }
            } else {
                // Any other track type, audio included, labels every row "Sconosciuto", so such
                // rows differ only in their order.
                name = "Sconosciuto"
            }

            // Each row gets its own SelectTrackAction bound to this info, so tapping a row
            // overrides exactly that group and track index.
            x0_2.d(
                x0_2.P(
                    composer,
                    901837650,
                    TrackLabelContent(name)
                ),
                SelectTrackAction(
                    info,
                    exoPlayer,
                    trackType,
                    onDismissRequest
                ),
                null,
                null,
                x0_2.P(
                    composer,
                    -980003634,
                    TrackRadioButtonContent(info, isAuto)
                ),
                false,
                null,
                null,
                null,
                composer,
                24582,
                492
            )
        }
    }
}

/**
 * Toggles muting by flipping the shared muted state and setting the player volume to match, then
 * records the interaction time.
 */
private class ToggleMuteAction(
    private val exoPlayer: ExoPlayer,
    private val isMutedDelegate: h1_2,
    private val lastInteractionDelegate: g1_2
) : () -> Unit {
    override fun invoke() {
        val mutedState = isMutedDelegate
        val mutedState2 = isMutedDelegate

        // The state is flipped first so the volume line below reads the new value: muting sets
        // volume 0, unmuting sets 1.
        mutedState.setValue(!mutedState2.getValue())
        exoPlayer.volume = if (isMutedDelegate.getValue()) 0f else 1f
        // Stored as wall-clock milliseconds in the same state that KeyEventHandler and
        // SeekBackAction update.
        lastInteractionDelegate.setValue(System.currentTimeMillis())
    }
}

/**
 * Draws the volume button icon, choosing the muted or unmuted image from the shared muted state on
 * each composition.
 */
private class VolumeIconContent(
    private val isMutedDelegate: h1_2
) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, flags: Int) {
        if ((flags and 0xb) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }

        // Each icon is built once and cached for later compositions
        val icon =
            if (isMutedDelegate.getValue()) {
                // r4.a_2.s holds the muted icon once built; while it is null the path is built
                // below and stored there.
                var volumeOffIcon = r4.a_2.s
                if (volumeOffIcon == null) {
                    val iconBuilder =
                        f1.e_2(
                            "Filled.VolumeOff",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96
                        )
                    // The path commands that follow are fixed drawing data for the icon outline
                    // and are collected in pathBuilder.i.
                    val pathBuilder = d0_2(9)
                    pathBuilder.F(16.5f, 12.0f)
                    pathBuilder.x(
                        0.0f,
                        -1.77f,
                        -1.02f,
                        -3.29f,
                        -2.5f,
                        -4.03f
                    )
                    pathBuilder.M(2.21f)
                    pathBuilder.E(2.45f, 2.45f)
                    pathBuilder.x(0.03f, -0.2f, 0.05f, -0.41f, 0.05f, -0.63f)
                    pathBuilder.r()
                    pathBuilder.F(19.0f, 12.0f)
                    pathBuilder.x(0.0f, 0.94f, -0.2f, 1.82f, -0.54f, 2.64f)
                    pathBuilder.E(1.51f, 1.51f)
                    pathBuilder.w(20.63f, 14.91f, 21.0f, 13.5f, 21.0f, 12.0f)
                    pathBuilder.x(0.0f, -4.28f, -2.99f, -7.86f, -7.0f, -8.77f)
                    pathBuilder.M(2.06f)
                    pathBuilder.x(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
                    pathBuilder.r()
                    pathBuilder.F(4.27f, 3.0f)
                    pathBuilder.D(3.0f, 4.27f)
                    pathBuilder.D(7.73f, 9.0f)
                    pathBuilder.D(3.0f, 9.0f)
                    pathBuilder.M(6.0f)
                    pathBuilder.C(4.0f)
                    pathBuilder.E(5.0f, 5.0f)
                    pathBuilder.M(-6.73f)
                    pathBuilder.E(4.25f, 4.25f)
                    pathBuilder.x(
                        -0.67f,
                        0.52f,
                        -1.42f,
                        0.93f,
                        -2.25f,
                        1.18f
                    )
                    pathBuilder.M(2.06f)
                    pathBuilder.x(1.38f, -0.31f, 2.63f, -0.95f, 3.69f, -1.81f)
                    pathBuilder.D(19.73f, 21.0f)
                    pathBuilder.D(21.0f, 19.73f)
                    pathBuilder.E(-9.0f, -9.0f)
                    pathBuilder.D(4.27f, 3.0f)
                    pathBuilder.r()
                    pathBuilder.F(12.0f, 4.0f)
                    pathBuilder.D(9.91f, 6.09f)
                    pathBuilder.D(12.0f, 8.18f)
                    pathBuilder.D(12.0f, 4.0f)
                    pathBuilder.r()

                    // The collected path nodes must be handed to iconBuilder before
                    // iconBuilder.b() produces the value cached below.
                    f1.e_2.a(
                        iconBuilder,
                        pathBuilder.i as ArrayList<*>,
                        u0_2(s_2.b)
                    )

                    volumeOffIcon = iconBuilder.b()
                    r4.a_2.s = volumeOffIcon
                }
                volumeOffIcon
            } else {
                // r4.a_2.t plays the same caching role for the unmuted icon as r4.a_2.s does for
                // the muted one.
                var volumeUpIcon = r4.a_2.t
                if (volumeUpIcon == null) {
                    val iconBuilder =
                        f1.e_2(
                            "Filled.VolumeUp",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96
                        )
                    val pathBuilder = d0_2(9)
                    pathBuilder.F(3.0f, 9.0f)
                    pathBuilder.M(6.0f)
                    pathBuilder.C(4.0f)
                    pathBuilder.E(5.0f, 5.0f)
                    pathBuilder.D(12.0f, 4.0f)
                    pathBuilder.D(7.0f, 9.0f)
                    pathBuilder.D(3.0f, 9.0f)
                    pathBuilder.r()
                    pathBuilder.F(16.5f, 12.0f)
                    pathBuilder.x(
                        0.0f,
                        -1.77f,
                        -1.02f,
                        -3.29f,
                        -2.5f,
                        -4.03f
                    )
                    pathBuilder.M(8.05f)
                    pathBuilder.x(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f)
                    pathBuilder.r()
                    pathBuilder.F(14.0f, 3.23f)
                    pathBuilder.M(2.06f)
                    pathBuilder.x(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
                    pathBuilder.J(-2.11f, 5.85f, -5.0f, 6.71f)
                    pathBuilder.M(2.06f)
                    pathBuilder.x(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f)
                    pathBuilder.J(-2.99f, -7.86f, -7.0f, -8.77f)
                    pathBuilder.r()

                    f1.e_2.a(
                        iconBuilder,
                        pathBuilder.i as ArrayList<*>,
                        u0_2(s_2.b)
                    )

                    volumeUpIcon = iconBuilder.b()
                    r4.a_2.t = volumeUpIcon
                }
                volumeUpIcon
            }

        val color = s_2.e

        // Both icons use the same content description, "Volume", whichever state is shown.
        h0.r_2.b(
            icon,
            "Volume",
            d_2.h(v0.n_2.b, 26),
            color,
            composer,
            3504,
            0
        )
    }
}

/**
 * Handles remote or keyboard keys: each key-down refreshes the interaction time, and left and
 * right seek by ten seconds.
 */
private class KeyEventHandler(
    private val exoPlayer: ExoPlayer,
    private val lastInteractionDelegate: g1_2,
    private val durationDelegate: g1_2
) : (b_2) -> Boolean {
    override fun invoke(keyEvent: b_2): Boolean {
        // Reads the platform KeyEvent carried by the wrapper, and action and keyCode are taken
        // from it.
        val event = keyEvent.a

        // Action 0 is key down in Android's KeyEvent, so key-up events fall through and return
        // false.
        if (event.action == 0) {
            // Recorded for every key-down, including keys this handler does not consume.
            lastInteractionDelegate.setValue(System.currentTimeMillis())

            val keyCode = event.keyCode

            // DPAD left: jump back 10 seconds
            if (keyCode == 21) {
                // The target position is passed through f0.a_2.U before seeking, unlike the
                // forward case, which is only capped at the duration.
                exoPlayer.seekTo(
                    f0.a_2.U(
                        exoPlayer.currentPosition - 10000
                    )
                )
                return true
            }

            // DPAD right: jump forward 10 seconds, capped at the duration
            if (keyCode == 22) {
                // Example: at 55,000 ms with durationDelegate at 60,000, newPos is 65,000 and is
                // capped to 60,000.
                var newPos = exoPlayer.currentPosition + 10000
                val duration = durationDelegate.getValue()

                if (newPos > duration) {
                    newPos = duration
                }

                exoPlayer.seekTo(newPos)
                return true
            }

            // Returning false leaves other keys, such as the centre button, to other handlers.
            return false
        }

        return false
    }
}

/**
 * Seeks the player to the received Float as a millisecond position.
 */
private class SeekToFractionAction(
    private val exoPlayer: ExoPlayer
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // toLong truncates toward zero, so 12345.9f seeks to 12,345 ms.
        exoPlayer.seekTo(fraction.toLong())
    }
}

/**
 * Seeks ten seconds back from the tracked position and records the interaction time.
 */
private class SeekBackAction(
    private val exoPlayer: ExoPlayer,
    private val currentPositionDelegate: g1_2,
    private val lastInteractionDelegate: g1_2
) : () -> Unit {
    override fun invoke() {
        // Uses the position held in currentPositionDelegate rather than exoPlayer.currentPosition;
        // for example 30,000 seeks to 20,000.
        exoPlayer.seekTo(
            currentPositionDelegate.getValue() - 10000
        )
        // Set after the seek, so the interaction time reflects this tap.
        lastInteractionDelegate.setValue(System.currentTimeMillis())
    }
}
