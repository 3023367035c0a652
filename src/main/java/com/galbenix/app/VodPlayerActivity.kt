/*
 * Thin accessors over Compose state holders: getters return a holder's current value, setters
 * overwrite it, and callers own the holders and pass the matching one to each call.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// The VOD player's state, read and written by its control handlers.
internal fun currentPosition(state: MutableLongState): Long = state.longValue
/**
 * Identical to currentPosition; the holder passed in alone decides which value comes back.
 */
internal fun duration(state: MutableLongState): Long = state.longValue
internal fun isPlaying(state: MutableState<Boolean>): Boolean = state.value
internal fun isSeeking(state: MutableState<Boolean>): Boolean = state.value
internal fun seekPosition(state: MutableFloatState): Float = state.floatValue
internal fun playbackSpeed(state: MutableFloatState): Float = state.floatValue
/**
 * Writing Compose snapshot state makes composables that read it recompose.
 */
internal fun setIsSeeking(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setLastInteraction(state: MutableLongState, value: Long) { state.longValue = value }
/**
 * Stores any Float unchecked, including zero or negative speeds.
 */
internal fun setPlaybackSpeed(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setSeekPosition(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun setShowQualityDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowSubtitleDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
