package app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.max
import kotlin.math.min

/**
 * Click lambda that seeks the player by 10 s and records the time of the tap.
 *
 * `direction == 0` → seek backward 10 s (clamped at 0)
 * otherwise        → seek forward  10 s (clamped at duration; not clamped when duration is unknown)
 */
internal class SeekTenSecondsAction(
   private val player: ExoPlayer,
   private val tapFeedback: MutableLongState,
   private val direction: Int
) : () -> Unit {
   /**
    * Any direction other than 0 seeks forward, negative values included.
    */
   override fun invoke() {
      if (direction == 0) {
         // Rewinding from 4000 ms lands on 0, not on -6000.
         player.seekTo(max(player.currentPosition - 10_000L, 0L))
      } else {
         val dur = player.duration
         // Seeking forward from 95000 ms with a duration of 100000 ms lands on 100000. A duration
         // of zero or less means it is unknown, so no upper limit applies.
         player.seekTo(min(player.currentPosition + 10_000L, if (dur > 0) dur else Long.MAX_VALUE))
      }
      // This stores the tap time so the UI can show feedback.
      tapFeedback.longValue = System.currentTimeMillis()
   }
}
