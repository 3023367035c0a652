/*
 * Turns remote and keyboard key events into player actions in one of two behaviours, fixed by the
 * constructor used. The Compose entry point unwraps the native event, handle dispatches on mode,
 * and each mode reads and writes shared Compose state (controls visibility, last key time, play
 * state). The first behaviour acts on the player directly and moves focus through coroutines
 * launched on the given scope. The second behaviour only edits a pending seek position and commits
 * it to the player on key release or confirm. Fields used by only one behaviour are lateinit and
 * stay unset under the other.
 */
package app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.view.KeyEvent as AndroidKeyEvent

/**
 * Handler per eventi tastiera/DPAD nel player.
 *
 * Due modalità:
 * - mode=0: gestisce i tasti solo con i controlli nascosti, poi mostra i controlli
 *   e sposta il focus.
 * - mode=1: seek con DPAD_LEFT/DPAD_RIGHT, confermato al rilascio del tasto
 *   o con DPAD_CENTER/ENTER.
 */
class PlayerKeyHandler : (KeyEvent) -> Boolean {

    /**
     * Builds the mode 0 handler. The mode 1 lateinit fields are never set here, so mode 0 code
     * must not read them.
     */
    constructor(
        player: ExoPlayer,
        scope: CoroutineScope,
        lastKeyTime: MutableLongState,
        controlsVisible: MutableState<Boolean>,
        isPlaying: MutableState<Boolean>,
        focusOrSeek: FocusRequester,
        rightFocusRequester: FocusRequester,
    ) {
        mode = 0
        this.player = player
        this.scope = scope
        this@PlayerKeyHandler.lastKeyTime = lastKeyTime
        this@PlayerKeyHandler.controlsVisible = controlsVisible
        this@PlayerKeyHandler.isPlaying = isPlaying
        this@PlayerKeyHandler.focusOrSeek = focusOrSeek
        this@PlayerKeyHandler.rightFocusRequester = rightFocusRequester
    }

    /**
     * Builds the mode 1 handler with no scope or focus requesters; mode 1 code must not read those
     * fields.
     */
    constructor(
        player: ExoPlayer,
        lastKeyTime: MutableLongState,
        controlsVisible: MutableState<Boolean>,
        seekPosition: MutableFloatState,
        currentPosition: MutableLongState,
        duration: MutableLongState,
        isPlaying: MutableState<Boolean>,
    ) {
        mode = 1
        this.player = player
        this@PlayerKeyHandler.lastKeyTime = lastKeyTime
        this@PlayerKeyHandler.controlsVisible = controlsVisible
        this@PlayerKeyHandler.seekPosition = seekPosition
        this@PlayerKeyHandler.currentPosition = currentPosition
        this@PlayerKeyHandler.duration = duration
        this@PlayerKeyHandler.isPlaying = isPlaying
    }

    /**
     * Returning true consumes the event; returning false lets Compose pass it on to focused
     * elements or the system.
     */
    override operator fun invoke(event: KeyEvent): Boolean {
        return handle(event.nativeKeyEvent)
    }

    // -------------------------------------------------------------------------
    // Implementazione pubblica
    // -------------------------------------------------------------------------

    fun handle(event: AndroidKeyEvent): Boolean {
        // Any mode value other than 0 runs the mode 1 logic.
        return when (mode) {
            0 -> handleMode0(event)
            else -> handleMode1(event)
        }
    }

    // -------------------------------------------------------------------------
    // Logica mode 0
    // -------------------------------------------------------------------------

    private fun handleMode0(event: AndroidKeyEvent): Boolean {
        // Only key-down events count. Holding a key sends repeated down events, so holding
        // DPAD_RIGHT seeks another 10 s on each repeat.
        if (event.action != AndroidKeyEvent.ACTION_DOWN) return false

        // The timestamp is updated before the visibility check, so a press that is left to the
        // visible controls still counts as activity.
        lastKeyTime.longValue = System.currentTimeMillis()
        val isControlsVisible = controlsVisible.value
        // Con i controlli visibili lascia gestire dal focus
        if (isControlsVisible) return false

        // While the controls are hidden, every key except back and the volume keys is consumed.
        return when (event.keyCode) {
            // BACK
            AndroidKeyEvent.KEYCODE_BACK -> false

            AndroidKeyEvent.KEYCODE_DPAD_CENTER,
            AndroidKeyEvent.KEYCODE_ENTER,
            AndroidKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Chooses pause or play from the mirrored isPlaying state, not from the player, so
                // it depends on that state being kept in sync.
                if (isPlaying.value) player.pause()
                else player.play()
                controlsVisible.value = true
                // The controls flag is set before focus is requested in a coroutine on the
                // supplied scope.
                scope.launch { focusOrSeek.requestFocus() }
                true
            }

            // Play does not show the controls or move focus, while pause below does both.
            AndroidKeyEvent.KEYCODE_MEDIA_PLAY -> { player.play(); true }
            AndroidKeyEvent.KEYCODE_MEDIA_PAUSE -> {
                player.pause()
                controlsVisible.value = true
                scope.launch { focusOrSeek.requestFocus() }
                true
            }

            // Volume fisico DEVE passare al sistema Android
            AndroidKeyEvent.KEYCODE_VOLUME_UP,
            AndroidKeyEvent.KEYCODE_VOLUME_DOWN,
            AndroidKeyEvent.KEYCODE_VOLUME_MUTE -> false

            // Seek ±10s
            AndroidKeyEvent.KEYCODE_MEDIA_REWIND -> {
                // Example: at 4 000 ms, rewind gives max(-6 000, 0) = 0, so the target never goes
                // negative.
                val newPos = maxOf(player.currentPosition - 10_000L, 0L)
                player.seekTo(newPos)
                controlsVisible.value = true
                true
            }
            AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                // A duration of zero or less is treated as unknown and leaves the seek uncapped.
                // At 95 000 ms of a 100 000 ms item, the target is min(105 000, 100 000) = 100
                // 000.
                val cap = if (player.duration > 0L) player.duration else Long.MAX_VALUE
                val newPos = minOf(player.currentPosition + 10_000L, cap)
                player.seekTo(newPos)
                controlsVisible.value = true
                true
            }
            // The D-pad arrows seek like rewind and fast-forward, but they send focus to
            // rightFocusRequester instead of focusOrSeek.
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                val newPos = maxOf(player.currentPosition - 10_000L, 0L)
                player.seekTo(newPos)
                controlsVisible.value = true
                scope.launch { rightFocusRequester.requestFocus() }
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                val cap = if (player.duration > 0L) player.duration else Long.MAX_VALUE
                val newPos = minOf(player.currentPosition + 10_000L, cap)
                player.seekTo(newPos)
                controlsVisible.value = true
                scope.launch { rightFocusRequester.requestFocus() }
                true
            }
            // Up, down and any key not listed only reveal the controls and focus focusOrSeek, with
            // no change to playback.
            AndroidKeyEvent.KEYCODE_DPAD_UP, AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                controlsVisible.value = true
                scope.launch { focusOrSeek.requestFocus() }
                true
            }
            else -> {
                controlsVisible.value = true
                scope.launch { focusOrSeek.requestFocus() }
                true
            }
        }
    }

    // -------------------------------------------------------------------------
    // Logica mode 1
    // -------------------------------------------------------------------------

    private fun handleMode1(event: AndroidKeyEvent): Boolean {
        // handled stays false for every action and key not matched below, so those events pass
        // through.
        var handled = false
        when (event.action) {
            AndroidKeyEvent.ACTION_DOWN -> {
                // Every key-down counts as activity here, including keys this mode leaves
                // unhandled.
                lastKeyTime.longValue = System.currentTimeMillis()

                when (event.keyCode) {
                    AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                        // With the controls hidden, the seek starts from the live position; once
                        // they are visible, each press builds on the pending value. Example:
                        // hidden at 30 000 ms, a LEFT press sets 20 000, and a second press while
                        // visible sets 10 000.
                        val currentSeek = if (controlsVisible.value) seekPosition.floatValue
                        else currentPosition.longValue.toFloat()
                        // Clamped at 0, so a pending 5 000 minus 10 000 gives 0.
                        seekPosition.floatValue = maxOf(currentSeek - 10_000f, 0f)
                        controlsVisible.value = true
                        handled = true
                    }
                    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val currentSeek = if (controlsVisible.value) seekPosition.floatValue
                        else currentPosition.longValue.toFloat()
                        // Capped at the duration in the duration state; the poller's 1 (length not
                        // yet known) caps nothing.
                        val end = duration.longValue
                        // Example: with duration 100 000 and pending 95 000, RIGHT gives min(105
                        // 000, 100 000) = 100 000. A duration of 0 or below is also left uncapped.
                        seekPosition.floatValue = minOf(currentSeek + 10_000f, if (end > 1L) end.toFloat() else Float.MAX_VALUE)
                        controlsVisible.value = true
                        handled = true
                    }
                    AndroidKeyEvent.KEYCODE_DPAD_CENTER,
                    AndroidKeyEvent.KEYCODE_ENTER -> {
                        // The pending float position is truncated to whole milliseconds when
                        // committed; with the controls hidden, confirm only toggles playback.
                        if (controlsVisible.value) {
                            // Già in seek mode -> conferma il seek
                            player.seekTo(seekPosition.floatValue.toLong())
                            controlsVisible.value = false
                        } else {
                            if (isPlaying.value) player.pause() else player.play()
                        }
                        handled = true
                    }
                }
            }
            // Releasing an arrow commits the seek. A tap or a held key therefore seeks the player
            // once, on release, to the accumulated position.
            AndroidKeyEvent.ACTION_UP -> {
                if (controlsVisible.value &&
                    (event.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT ||
                            event.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT)
                ) {
                    // If confirm has already committed the seek and hidden the controls, a later
                    // arrow release skips this branch because controlsVisible is false.
                    player.seekTo(seekPosition.floatValue.toLong())
                    controlsVisible.value = false
                    handled = true
                }
            }
        }
        return handled
    }

    // -------------------------------------------------------------------------
    // Riferimenti interni
    // -------------------------------------------------------------------------

    // 0 = tasti con controlli nascosti, 1 = seek mode
    private val mode: Int

    // Proprietà comuni
    private val player: ExoPlayer
    /**
     * Set to wall-clock milliseconds on each key-down in both modes and never read in this class.
     */
    private val lastKeyTime: MutableLongState
    /**
     * In mode 0 it decides whether keys are handled at all; in mode 1 it also marks that a seek is
     * pending.
     */
    private val controlsVisible: MutableState<Boolean>
    /**
     * Read only to choose between pause and play, and never written here.
     */
    private val isPlaying: MutableState<Boolean>

    // Proprietà specifiche di mode 0
    private lateinit var scope: CoroutineScope
    /**
     * Focus target after confirm, play-pause, pause, up, down and unlisted keys in mode 0.
     */
    private lateinit var focusOrSeek: FocusRequester
    /**
     * Focus target after a left or right seek in mode 0.
     */
    private lateinit var rightFocusRequester: FocusRequester

    // Proprietà specifiche di mode 1
    private lateinit var seekPosition: MutableFloatState
    /**
     * Read only as the starting point for a seek while the controls are hidden.
     */
    private lateinit var currentPosition: MutableLongState
    /**
     * Read only to cap forward seeks in mode 1.
     */
    private lateinit var duration: MutableLongState
}
