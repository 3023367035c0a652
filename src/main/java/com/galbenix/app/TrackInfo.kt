/*
 * Bundles one track's Format with its group, its group and track indices, and a selection flag.
 */
package com.galbenix.app

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

data class TrackInfo(
    val format: Format,
    val trackGroup: TrackGroup,
    val groupIndex: Int,
    val trackIndex: Int,
    val isSelected: Boolean
)
