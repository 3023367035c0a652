package com.torvelin.app

import j0.h1_2

import z0.o_2
import z0.p_2

/**
 * Forwards focus changes on the PANORAMICA tab into its focused-state holder.
 */
internal class PanoramicaFocusHandler(
	private val isFocusedPanoramicaDelegate: h1_2,
) : (o_2) -> Unit {
	override fun invoke(it: o_2) {
		// The focus event is cast to p_2 and its b() value is stored.
		`DetailsActivityKt$DetailsScreen$4$1$2`.`invoke$lambda$11$lambda$10$lambda$2`(isFocusedPanoramicaDelegate, (it as p_2).b())
	}
}
