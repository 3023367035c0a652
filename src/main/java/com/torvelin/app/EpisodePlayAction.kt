/*
 * Click action for a single episode card: it asks VixsrcService for the episode URL from the item
 * id, the selected season and the episode number, then passes that URL and the episode to
 * DetailsScreen$playContent.
 */
package com.torvelin.app

import android.content.Context

import b5.w_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.models.TvEpisode
import com.torvelin.app.data.repository.VixsrcService

import j0.f1_2
import j0.h1_2

import kotlin.jvm.internal.l_2

import s4.a_2

internal class EpisodePlayAction(
    private val vixsrc: VixsrcService,
    private val item: TmdbItem,
    private val episode: TvEpisode,
    private val selectedSeasonDelegate: f1_2,
    private val scope: w_2,
    private val context: Context,
    private val extractingDelegate: h1_2,
    private val savedProgress: Long,
    private val savedProgressItemDelegate: h1_2
) : l_2(0), a_2<Unit> {
    override fun invoke() {
        // The season is read from the delegate at click time, not when the card was built.
        DetailsActivityKt.`DetailsScreen$playContent`(scope, item, context, extractingDelegate, vixsrc, selectedSeasonDelegate, savedProgress, savedProgressItemDelegate, vixsrc.getEpisodeUrl(item.id, DetailsActivityKt.`DetailsScreen$lambda$6`(selectedSeasonDelegate), episode.episodeNumber), episode)
    }
}
