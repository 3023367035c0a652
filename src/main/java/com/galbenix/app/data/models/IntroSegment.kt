package com.galbenix.app.data.models

/**
 * A skippable span of an episode: type "intro", "recap" or "credits", bounds in milliseconds.
 */
data class IntroSegment(val type: String, val startMs: Long, val endMs: Long)
