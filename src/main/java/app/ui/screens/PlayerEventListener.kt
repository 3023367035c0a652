/*
 * Builds an ExoPlayer listener that shares mutable state with loadStream through Ref holders.
 * Those holders are the fallback position, a live-edge flag, a quality-info flag and the current
 * stream URL. When the player becomes ready on a live stream, the listener jumps once to near the
 * live edge. Errors either re-prepare at the live edge or move to the next fallback stream. Track
 * and video size changes refresh the quality info.
 */
package app.ui.screens

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.galbenix.app.PlayerActivity
import kotlin.jvm.internal.Ref

fun playerListenerFor(
    player: ExoPlayer,
    activity: PlayerActivity,
    dataSourceFactory: androidx.media3.datasource.DefaultDataSource.Factory,
    isLive: Boolean,
    fallbackStreams: List<String>,
    fallbackIndex: Ref.IntRef,
    qualityInfoState: Ref.BooleanRef,
    liveEdgeSnapped: Ref.BooleanRef,
    currentStream: Ref.ObjectRef<String>,
) = object : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        val stateName = when (state) {
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            else -> "UNKNOWN ($state)"
        }
        // If reading the offset throws, the offset becomes -1. That value fails the 1,000ms check
        // below, so no seek happens.
        val offset = try { player.currentLiveOffset } catch (_: Exception) { -1L }
        Log.e("PlayerDRM", "onPlaybackStateChanged: $stateName (liveOffset=${offset}ms)")
        if (state == Player.STATE_READY) {
            // The flag stays set after the first snap, so later READY events do not seek again
            // unless another caller clears it.
            if (isLive && !liveEdgeSnapped.element && player.isCurrentMediaItemLive) {
                if (offset > 1_000L) {
                    liveEdgeSnapped.element = true
                    val targetOffset = 400L
                    // Example: position 60000 and offset 5000 give a target of 60000 + 5000 - 400
                    // = 64600, which leaves the player 400ms behind the edge. coerceAtLeast stops
                    // the target from going negative.
                    val targetPos = (player.currentPosition + offset - targetOffset).coerceAtLeast(0L)
                    Log.e("PlayerDRM", "Forcing direct snap to absolute live edge: offset was ${offset}ms -> seeking to targetPos=$targetPos (targetOffset=${targetOffset}ms)")
                    player.seekTo(targetPos)
                }
            }
            updateQualityInfo(player, activity, qualityInfoState)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("PlayerDRM", "Player error on ${currentStream.element}: ${error.message}", error)
        var isBehindLive = (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW)
        var cause: Throwable? = error
        // Walks the cause chain and stops at the first match. Matching by simple name also catches
        // same-named classes from other packages. Loader and index-out-of-range failures are
        // handled like a lost live window.
        while (cause != null && !isBehindLive) {
            val name = cause.javaClass.simpleName
            if (cause is androidx.media3.exoplayer.source.BehindLiveWindowException ||
                name == "BehindLiveWindowException" ||
                name == "UnexpectedLoaderException" ||
                name == "IndexOutOfBoundsException") {
                isBehindLive = true
            }
            cause = cause.cause
        }

        if (isBehindLive) {
            Log.w("PlayerDRM", "Recovering from live window exception...")
            // For a live item, the default position is the live edge. An error leaves the player
            // idle, so prepare is needed to resume playback.
            player.seekToDefaultPosition()
            player.prepare()
        } else if (fallbackIndex.element < fallbackStreams.size) {
            // The index is read first and then advanced, so the log shows a 1-based count, for
            // example 1/2. Once the index reaches the list size, the error gets no further
            // handling.
            val fallback = fallbackStreams[fallbackIndex.element++]
            Log.w("PlayerDRM", "Playback error on ${currentStream.element} ($error), switching to fallback (${fallbackIndex.element}/${fallbackStreams.size}): $fallback")
            loadStream(liveEdgeSnapped, activity, currentStream, qualityInfoState, isLive, dataSourceFactory, player, fallback, null)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Restricts the tracks to the highest video quality before refreshing the displayed info,
        // so the info reflects that choice.
        enforceHighestVideoQuality(player, tracks)
        updateQualityInfo(player, activity, qualityInfoState)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        updateQualityInfo(player, activity, qualityInfoState)
    }
}
