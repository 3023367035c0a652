/*
 * Casts each focus event to p_2 and writes its b() result into the flag through
 * DetailsTrailerItem.setTrailerFocused.
 */
package com.torvelin.app

import j0.h1_2

import kotlin.jvm.internal.Lambda

import s4.c_2

import z0.o_2
import z0.p_2

internal class TrailerFocusHandler(
	private val isFocusedTrailer: h1_2
) : Lambda(1), c_2 {
override fun invoke(focusState: o_2) {
	DetailsTrailerItem.setTrailerFocused(isFocusedTrailer, (focusState as p_2).b())
}
}
