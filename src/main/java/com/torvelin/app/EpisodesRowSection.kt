/*
 * Lazy-list item that draws the horizontal row of episode cards. The row is full width, with 8 of
 * top padding, 56 of horizontal content padding and 16 between entries. EpisodeRowContent fills it
 * with all the captured values.
 */
package com.torvelin.app

import android.content.Context

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b5.w_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.VixsrcService

import j0.f1_2
import j0.h1_2
import j0.n_2
import j0.r_2

import kotlin.jvm.internal.l_2

import s4.f_2

import t3.t_2

import v.i_2

internal class EpisodesRowSection(
    private val episodesDelegate: h1_2,
    private val selectedSeasonDelegate: f1_2,
    private val vixsrc: VixsrcService,
    private val item: TmdbItem,
    private val scope: w_2,
    private val context: Context,
    private val extractingDelegate: h1_2,
    private val savedProgress: Long,
    private val savedProgressItemDelegate: h1_2
) : l_2(3), f_2<t_2, n_2, Int, Unit> {
    override fun invoke(itemScope: t_2, composer: n_2, flags: Int) {
        // The skip test matches EpisodesHeaderItem: the row is drawn unless the flags match and
        // r_2.B() returns true.
        if ((flags and 0x51) != 16 || !(composer as r_2).B()) {
            f0.a_2.p(c_2.n(d_2.c(v0.n_2.b, 1.0f), 0.0f, 8.0f, 0.0f, 0.0f, 13), null, c_2.b(56.0f, 0.0f, 56.0f, 0.0f, 10), false, i_2.g(16.0f), null, false, null, EpisodeRowContent(episodesDelegate, selectedSeasonDelegate, vixsrc, item, scope, context, extractingDelegate, savedProgress, savedProgressItemDelegate), composer, 24966, 234)
        } else {
            (composer as r_2).P()
        }
    }
}
