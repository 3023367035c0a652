/*
 * Movie counterpart of PlayEpisodeAction. It passes the same captured state to
 * `DetailsScreen$playContent`, but the address ends in /movie/ plus item.id, so selectedSeason is
 * forwarded without being used to build it.
 */
package com.torvelin.app

import android.content.Context

import b5.w_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.VixsrcService

import j0.f1_2
import j0.h1_2

import kotlin.jvm.internal.Lambda

internal class PlayMovieAction(
	private val item: TmdbItem,
	private val scope: w_2,
	private val context: Context,
	private val extracting: h1_2,
	private val vixsrc: VixsrcService,
	private val selectedSeason: f1_2,
	private val savedProgress: Long,
	private val savedProgressItem: h1_2
) : Lambda(0), s4.a_2 {
override fun invoke() {
	`DetailsScreen$playContent`(scope,
		item,
		context,
		extracting,
		vixsrc,
		selectedSeason,
		savedProgress,
		savedProgressItem,
		"https://vixsrc.to/movie/${item.id}")
}
}
