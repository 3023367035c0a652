/*
 * Fills the horizontal episode row: it declares one item per entry in the episode list and hands
 * each item to EpisodeItemContent, wrapped in b_2, passing along every captured value.
 */
package com.torvelin.app

import android.content.Context

import b5.w_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.VixsrcService

import j0.f1_2
import j0.h1_2

import kotlin.jvm.internal.l_2

import r0.b_2

import s4.c_2

internal class EpisodeRowContent(
    private val episodesDelegate: h1_2,
    private val selectedSeasonDelegate: f1_2,
    private val vixsrc: VixsrcService,
    private val item: TmdbItem,
    private val scope: w_2,
    private val context: Context,
    private val extractingDelegate: h1_2,
    private val savedProgress: Long,
    private val savedProgressItemDelegate: h1_2
) : l_2(1), c_2<t3.w_2, Unit> {
    override fun invoke(lazyRowScope: t3.w_2) {
        // The item count is the list size when this runs, so an empty list gives no cards.
        t3.w_2.b(lazyRowScope, DetailsActivityKt.`DetailsScreen$lambda$9`(episodesDelegate).size, null, b_2(741225040, EpisodeItemContent(episodesDelegate, selectedSeasonDelegate, vixsrc, item, scope, context, extractingDelegate, savedProgress, savedProgressItemDelegate), true), 6)
    }
}
