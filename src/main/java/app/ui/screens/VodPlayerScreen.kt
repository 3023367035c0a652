/*
 * Composes the VOD player screen around an ExoPlayer supplied by the caller. Compose state holds
 * the playback, seek, control visibility, dialog and segment flags. A player listener and a
 * polling job keep that state in step with the player. Separate effects prepare the stream, save
 * progress, hide the controls, fetch skip segments and the age rating, and move focus to the skip
 * button. The layout draws the video, a buffering spinner, a fading control overlay and the skip
 * button, and private helpers format times and list tracks for the menus.
 */
package app.ui.screens

import android.util.Log
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.galbenix.app.CloseQualityDialogHandler
import com.galbenix.app.CloseSubtitleDialogHandler
import com.galbenix.app.FastForwardHandler
import com.galbenix.app.OpenQualityDialogHandler
import com.galbenix.app.OpenSubtitleDialogHandler
import com.galbenix.app.PlayPauseHandler
import com.galbenix.app.PlaybackSpeedToggle
import com.galbenix.app.RewindHandler
import com.galbenix.app.SeekFinishedHandler
import com.galbenix.app.SeekPositionChangeHandler
import com.galbenix.app.SpeedIcon
import com.galbenix.app.TrackInfo
import com.galbenix.app.VodPlayerKeyHandler
import com.galbenix.app.data.models.IntroResult
import com.galbenix.app.data.models.IntroSegment
import com.galbenix.app.data.repository.IntroRepository
import kotlinx.coroutines.delay

/**
 * The VOD player: video, controls that hide by themselves (back, title, seek bar, -10 s, play/pause,
 * +10 s, speed, mute, subtitles, quality), the skip button of the current intro/recap/credits segment,
 * and progress reports through [onSaveProgress] every 30 s while playing and when the screen goes away.
 */
@OptIn(UnstableApi::class)
@Composable
fun VodPlayerScreen(
    player: ExoPlayer,
    streamUrl: String,
    title: String,
    subtitle: String,
    rating: String,
    mediaType: String,
    initialPosition: Long,
    tmdbId: Int?,
    season: Int,
    episode: Int,
    realTmdbId: Int?,
    onBack: () -> Unit,
    onSaveProgress: (Long, Long) -> Unit,
) {
    val isPlaying = remember { mutableStateOf(false) }
    val isBuffering = remember { mutableStateOf(true) }
    // Starts at the resume point, so the slider and clock show it before the first poll.
    val currentPosition = remember { mutableLongStateOf(initialPosition) }
    // Placeholder until the real duration is read; the slider range also floors it at 1.
    val duration = remember { mutableLongStateOf(1L) }
    // While isSeeking is true, the slider and clock show seekPosition instead of the played
    // position.
    val isSeeking = remember { mutableStateOf(false) }
    val seekPosition = remember { mutableFloatStateOf(0f) }
    val playbackSpeed = remember { mutableFloatStateOf(1f) }
    // Updated by every key press; because it is a key of the auto-hide effect, each press restarts
    // that countdown.
    val lastInteraction = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val controlsVisible = remember { mutableStateOf(true) }
    val showQualityDialog = remember { mutableStateOf(false) }
    val showSubtitleDialog = remember { mutableStateOf(false) }
    val isMuted = remember { mutableStateOf(false) }
    val introResult = remember { mutableStateOf(IntroResult()) }
    val activeSegment = remember { mutableStateOf<IntroSegment?>(null) }
    val ageRating = remember { mutableStateOf<String?>(null) }   // TMDB's, else the RATING extra
    val scope = rememberCoroutineScope()
    val playRequester = remember { FocusRequester() }
    val skipRequester = remember { FocusRequester() }
    val seekBarRequester = remember { FocusRequester() }

    // Keyed on the URL, so a new stream runs the setup again; a start position of zero or less
    // plays from the beginning.
    LaunchedEffect(streamUrl) {
        // The activity may have set the item already, with its subtitle tracks.
        if (player.mediaItemCount == 0) player.setMediaItem(MediaItem.fromUri(streamUrl))
        player.prepare()
        if (initialPosition > 0) player.seekTo(initialPosition)
        player.playWhenReady = true
    }
    // Keyed on the player, so a new player instance gets a fresh listener and the old one is
    // detached.
    DisposableEffect(player) {
        val listener = VodPlayerListener(isPlaying, isBuffering)
        player.addListener(listener)
        // Created up front but only run on dispose, where it reads the final position.
        val save = SaveProgressOnDispose(player, onSaveProgress)
        onDispose {
            // The listener is removed before the final save, so it stops writing into the state of
            // a screen that is leaving.
            player.removeListener(listener)
            save.dispose()
        }
    }
    // Runs as long as the player stays the same and is cancelled with the composition.
    LaunchedEffect(player) { PlaybackPollerJob(player, isSeeking, currentPosition, duration).run() }
    LaunchedEffect(player) {
        // Loops until the effect is cancelled at delay; a paused or buffering player saves nothing
        // on that tick, leaving the dispose save to record it.
        while (true) {
            delay(30_000)
            if (player.isPlaying) onSaveProgress(player.currentPosition, player.duration)
        }
    }
    // Restarting on any change of visibility, play state or last key time means the hide countdown
    // always runs from the latest of these.
    LaunchedEffect(controlsVisible.value, isPlaying.value, lastInteraction.longValue) { hideControlsAfterDelay(controlsVisible, isPlaying) }
    // Fetched again when the title or episode changes; each run creates a new IntroRepository.
    LaunchedEffect(tmdbId, realTmdbId, season, episode) {
        with(SkipIntroFetcher(realTmdbId, tmdbId, mediaType, season, episode, IntroRepository(), introResult)) { invoke() }
    }
    // Anything other than "movie" takes the TV path; realTmdbId wins over tmdbId when both are
    // set.
    LaunchedEffect(realTmdbId, tmdbId) { ageRatingFetcher(mediaType != "movie", realTmdbId ?: tmdbId, ageRating) }
    // Recomputed on every position change and when new segments arrive; null hides the skip
    // button.
    LaunchedEffect(currentPosition.longValue, introResult.value) {
        activeSegment.value = introResult.value.getActiveSegment(currentPosition.longValue)
    }
    // Runs once, on first composition.
    LaunchedEffect(Unit) { conditionalFocusRequest(skipRequester, playRequester, activeSegment) }
    // Keyed on whether a segment is active, so it runs again only when the skip button appears or
    // disappears, not on every position tick.
    LaunchedEffect(activeSegment.value != null) { DelayedFocusCoroutine(skipRequester, activeSegment)() }

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onPreviewKeyEvent { event ->
                // Any key keeps the controls up; with the controls hidden the first key only brings them
                // back (the skip button, when shown, still takes its own click).
                lastInteraction.longValue = System.currentTimeMillis()
                // Back and key-up events always pass through; only a key-down while the controls
                // are hidden and no segment is showing is consumed.
                if (event.type == KeyEventType.KeyDown && event.key != Key.Back && !controlsVisible.value && activeSegment.value == null) {
                    controlsVisible.value = true
                    true
                } else false
            }
    ) {
        // The PlayerView's own controller is turned off because this overlay draws every control;
        // factory runs once, so the player is attached a single time.
        AndroidView(factory = { PlayerView(it).apply { useController = false; this.player = player } }, modifier = Modifier.fillMaxSize())
        if (isBuffering.value) CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color(0xFF7F13EC))

        AnimatedVisibility(controlsVisible.value, enter = fadeIn(), exit = fadeOut()) {
            // SpaceBetween pins the title row to the top and the seek block to the bottom.
            Column(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)).padding(32.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ControlButton(onBack) { BackIcon.instance(it) }
                    Column(Modifier.padding(start = 16.dp).weight(1f)) {
                        Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        if (subtitle.isNotEmpty()) Text(subtitle, color = Color.LightGray, fontSize = 16.sp)
                    }
                    // Once fetched, TMDB's age rating replaces the rating passed in.
                    Text(ageRating.value ?: rating, color = Color.White, fontSize = 14.sp, modifier = Modifier.background(Color.White.copy(alpha = 0.2f)).padding(6.dp))
                }
                Column {
                    // The range runs from 0 to the duration in ms, at least 1, so a zero or
                    // negative duration still gives a valid range.
                    Slider(
                        value = if (isSeeking.value) seekPosition.floatValue else currentPosition.longValue.toFloat(),
                        onValueChange = SeekPositionChangeHandler(isSeeking, seekPosition, lastInteraction),
                        onValueChangeFinished = SeekFinishedHandler(player, isSeeking, seekPosition, lastInteraction),
                        valueRange = 0f..duration.longValue.toFloat().coerceAtLeast(1f),
                        modifier = Modifier.fillMaxWidth().focusRequester(seekBarRequester)
                            .onPreviewKeyEvent(VodPlayerKeyHandler(player, lastInteraction, isSeeking, seekPosition, currentPosition, duration, isPlaying))
                    )
                    Text(
                        formatTime(if (isSeeking.value) seekPosition.floatValue.toLong() else currentPosition.longValue) + " / " + formatTime(duration.longValue),
                        color = Color.White, fontSize = 14.sp
                    )
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        ControlButton(RewindHandler(player, currentPosition, lastInteraction)) { Replay10Icon.instance(it) }
                        // Registers the play button as a focus target for the focus effects and
                        // the skip button.
                        ControlButton(PlayPauseHandler(player, isPlaying, lastInteraction), Modifier.focusRequester(playRequester)) { PlayPauseIcon(isPlaying) }
                        ControlButton(FastForwardHandler(player, currentPosition, lastInteraction)) { Forward10Icon(it) }
                        Spacer(Modifier.width(24.dp))
                        ControlButton(PlaybackSpeedToggle(player, playbackSpeed)) { SpeedIcon(playbackSpeed)() }
                        // Shows the raw float, e.g. 1.0x or 1.5x.
                        Text("${playbackSpeed.floatValue}x", color = Color.White, fontSize = 14.sp)
                        ControlButton(PlayerMuteToggleAction(player, isMuted, lastInteraction)) { VolumeToggleIcon(isMuted)(it) }
                        Box {
                            ControlButton(OpenSubtitleDialogHandler(showSubtitleDialog)) { CaptionIcon.instance(it) }
                            // The menu is composed only while its flag is set; the tracks and the
                            // Auto state are read again on each composition.
                            if (showSubtitleDialog.value) TrackSelectionMenuContent(true, CloseSubtitleDialogHandler(showSubtitleDialog), "Sottotitoli",
                                tracksOf(player, C.TRACK_TYPE_TEXT), player, C.TRACK_TYPE_TEXT, isAuto(player, C.TRACK_TYPE_TEXT))()
                        }
                        Box {
                            ControlButton(OpenQualityDialogHandler(showQualityDialog)) { SettingsIcon.instance(it) }
                            if (showQualityDialog.value) TrackSelectionMenuContent(true, CloseQualityDialogHandler(showQualityDialog), "Qualità",
                                tracksOf(player, C.TRACK_TYPE_VIDEO), player, C.TRACK_TYPE_VIDEO, isAuto(player, C.TRACK_TYPE_VIDEO))()
                        }
                    }
                }
            }
        }

        // Sits outside the fading overlay, so it shows whenever a segment is active, even with the
        // controls hidden.
        AnimatedVisibility(activeSegment.value != null, Modifier.align(Alignment.BottomEnd).padding(48.dp)) {
            SkipIntroButton(skipRequester, activeSegment, player, scope, playRequester, playRequester, seekBarRequester)(this)
        }
    }
}

/**
 * Wraps IconButton with a focus highlight: the interaction source reports focus, which tints the
 * background and is passed to the icon so it can change its look.
 */
@Composable
private fun ControlButton(onClick: () -> Unit, modifier: Modifier = Modifier, icon: @Composable (Boolean) -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    IconButton(onClick, modifier.background(if (focused) Color.White.copy(alpha = 0.25f) else Color.Transparent), interactionSource = interaction) {
        icon(focused)
    }
}

/**
 * Milliseconds to h:mm:ss with negatives clamped to 0: 3723000 ms is 3723 s, which shows as
 * 1:02:03.
 */
private fun formatTime(ms: Long): String = (ms.coerceAtLeast(0) / 1000).let { "%d:%02d:%02d".format(it / 3600, it / 60 % 60, it % 60) }

/**
 * Flattens every group of the given type into one list; groupIndex counts all groups, not only the
 * filtered ones, because withIndex runs before the filter.
 */
private fun tracksOf(player: ExoPlayer, type: Int): List<TrackInfo> =
    player.currentTracks.groups.withIndex().filter { it.value.type == type }.flatMap { (groupIndex, group) ->
        (0 until group.length).map { TrackInfo(group.getTrackFormat(it), group.mediaTrackGroup, groupIndex, it, group.isTrackSelected(it)) }
    }

// "Auto" stands while no override of this track type is set.
private fun isAuto(player: ExoPlayer, type: Int) = player.trackSelectionParameters.overrides.values.none { it.type == type }

/**
 * Mirrors player callbacks into the screen's Compose state.
 */
private class VodPlayerListener(
    private val isPlayingDelegate: MutableState<Boolean>,
    private val isBufferingDelegate: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingDelegate.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Any other state (idle, ready, ended) hides the spinner.
        isBufferingDelegate.value = playbackState == Player.STATE_BUFFERING
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("VodPlayerActivity", "ExoPlayer Error: ${error.message}", error)
        // An error also hides the spinner, so it stops on a failed stream.
        isBufferingDelegate.value = false
    }
}

/**
 * Run from the player effect's onDispose.
 */
private class SaveProgressOnDispose(
    private val exoPlayer: ExoPlayer,
    private val onSaveProgress: (Long, Long) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        val pos = exoPlayer.currentPosition
        val dur = exoPlayer.duration
        // Skips the save when nothing has played or the duration is unknown; ExoPlayer reports an
        // unknown duration as the negative C.TIME_UNSET.
        if (pos > 0 && dur > 0) {
            onSaveProgress(pos, dur)
        }
    }
}
