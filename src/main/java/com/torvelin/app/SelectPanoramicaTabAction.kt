package com.torvelin.app

import j0.h1_2

/**
 * Click handler that marks the PANORAMICA tab as selected.
 */
internal class SelectPanoramicaTabAction(
	private val selectedTabDelegate: h1_2,
) : () -> Unit {
	override fun invoke() {
		// This string must equal the label checked in PanoramicaTabContent, or the underline never
		// shows.
		DetailsActivityKt.`DetailsScreen$lambda$19`(selectedTabDelegate, "PANORAMICA")
	}
}
