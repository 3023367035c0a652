/*
 * Holds one track of a player track group with its format, its group and track indices, and
 * whether it is selected.
 */
package com.torvelin.app

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

data class TrackInfo(val format: Format, val trackGroup: TrackGroup, val groupIndex: Int, val trackIndex: Int, val isSelected: Boolean)
