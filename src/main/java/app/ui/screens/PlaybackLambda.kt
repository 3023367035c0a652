/*
 * Replays one of two composables with its captured arguments. Two public constructors pack their
 * different parameter lists into the same generic fields, and the kind they set tells invoke how
 * to unpack them.
 */
package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer
import app.ui.components.SelectableLabel

// Restart lambda shared by two composables; kind 0 recomposes the track menu, any other kind the selectable label
class PlaybackLambda private constructor(
    private val kind: Int,
    private val label: String?,
    private val flag: Boolean,
    private val onAction: () -> Unit,
    private val target: Any,
    private val number: Int,
    private val flags: Int
) : (Composer, Int) -> Unit {

  /**
   * Sets kind 1. The Modifier is stored in target, changed in number and defaults in flags.
   */
  constructor(
      label: String?,
      checked: Boolean,
      onClick: () -> Unit,
      modifier: Modifier,
      changed: Int,
      defaults: Int
  ) : this(1, label, checked, onClick, modifier, changed, defaults)

  /**
   * Sets kind 0. selectedTrackId goes into label, hasDolby into flag, the player into target,
   * trackTypeLabel into number and changed into flags.
   */
  constructor(
      hasDolby: Boolean,
      vodPlayer: ExoPlayer,
      trackTypeLabel: Int,
      selectedTrackId: String?,
      trackOptions: () -> Unit,
      changed: Int
  ) : this(0, selectedTrackId, hasDolby, trackOptions, vodPlayer, trackTypeLabel, changed)

  /**
   * Each branch casts target back to the type its constructor stored. This works only because kind
   * and target are always set together.
   */
  override fun invoke(composer: Composer, changedFlags: Int) {
    when (kind) {
      // For the track menu the captured changed value is in flags, so that field gets the low bit
      // set before the call.
      0 -> VodPlayerUi.TrackSelectionMenu(flag, target as ExoPlayer, number, label, onAction, composer, updateChangedFlags(flags or 1))
      else -> SelectableLabel(label, flag, onAction, target as Modifier, composer, updateChangedFlags(number or 1), flags)
    }
  }
}
