/*
 * Draws one card in the horizontal episode row: it looks up the episode at the given index in the
 * list read from the episodes delegate, then shows an EpisodeCard whose click action is an
 * EpisodePlayAction built from the same captured values.
 */
package com.torvelin.app

import android.content.Context

import b5.w_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.models.TvEpisode
import com.torvelin.app.data.repository.VixsrcService

import j0.f1_2
import j0.h1_2
import j0.n_2
import j0.r_2

import kotlin.jvm.internal.l_2

import s4.g_2

import t3.t_2

internal class EpisodeItemContent(
    private val episodesDelegate: h1_2,
    private val selectedSeasonDelegate: f1_2,
    private val vixsrc: VixsrcService,
    private val item: TmdbItem,
    private val scope: w_2,
    private val context: Context,
    private val extractingDelegate: h1_2,
    private val savedProgress: Long,
    private val savedProgressItemDelegate: h1_2
) : l_2(4), g_2<t_2, Int, n_2, Int, Unit> {
    override fun invoke(itemScope: t_2, index: Int, composer: n_2, flags: Int) {
        // The card is skipped only when the flag test matches and r_2.B() returns true; in that
        // case P() runs instead.
        if (((if ((flags and 0x70) == 0) flags or (if ((composer as r_2).e(index)) 32 else 16) else flags) and 0x2d1) == 144 && (composer as r_2).B()) {
            (composer as r_2).P()
        } else {
            // The index comes from the row's item count, which EpisodeRowContent takes from this
            // same list's size.
            val episode = DetailsActivityKt.`DetailsScreen$lambda$9`(episodesDelegate).get(index) as TvEpisode
            DetailsActivityKt.EpisodeCard(episode, DetailsActivityKt.`DetailsScreen$lambda$6`(selectedSeasonDelegate), EpisodePlayAction(vixsrc, item, episode, selectedSeasonDelegate, scope, context, extractingDelegate, savedProgress, savedProgressItemDelegate), composer, 0)
        }
    }
}
