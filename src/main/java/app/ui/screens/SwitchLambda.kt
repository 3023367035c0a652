package app.ui.screens

import com.galbenix.app.data.models.CastMember

/** Parses the first capture group of a regex match as a Long. */
private val parseKeyAsLong = { it: MatchResult -> it.groupValues[1].toLong() }
private val formatEntryOne = { it: Map.Entry<String, String> -> "${it.key}:${it.value}" }
private val formatEntryTwo = { it: Map.Entry<String, String> -> "${it.key}:${it.value}" }
private val formatEntryThree = { it: Map.Entry<String, String> -> "${it.key}:${it.value}" }
/**
 * A null name becomes an empty string, never null.
 */
private val castMemberName = { it: CastMember -> it.name ?: "" }
private val formatEntryFive = { it: Map.Entry<String, String> -> "${it.key}:${it.value}" }
/**
 * Integer division truncates toward zero: 7 gives 3, -7 gives -3.
 */
private val halfInt = { it: Int -> it / 2 }
private val halfIntAlt = { it: Int -> it / 2 }
/**
 * These ignore their argument and always return a fixed value.
 */
private val negativeOneFifty = { _: Int -> -150 }
private val oneFifty = { _: Int -> 150 }
private val twoHundred = { _: Int -> 200 }
