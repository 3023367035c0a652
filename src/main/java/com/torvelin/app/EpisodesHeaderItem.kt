/*
 * Draws the header of the episodes section as one lazy-list item: a column with 16 of top padding
 * and 12 of bottom padding. It holds the "Episodi" title and, below it, a full-width horizontal
 * row. That row's content is built once from the TV details and selected-season delegates, then
 * reused.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import j0.e_2
import j0.f1_2
import j0.h1_2
import j0.m_2
import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s1_2

import kotlin.jvm.internal.l_2

import o1.l0_2

import q1.g_2
import q1.h_2

import s4.f_2

import t3.t_2

import u3.o0_2

import v.h0_2
import v.i_2
import v.u_2

import v0.b_2
import v0.q_2

internal class EpisodesHeaderItem(
    private val tvDetailsDelegate: h1_2,
    private val selectedSeasonDelegate: f1_2
) : l_2(3), f_2<t_2, n_2, Int, Unit> {
    override fun invoke(itemScope: t_2, composer: n_2, flags: Int) {
        // The layout is built unless the flag test matches and r_2.B() returns true, in which case
        // only P() runs.
        if ((flags and 0x51) != 16 || !(composer as r_2).B()) {
            val modifier = v0.n_2.b
            val spacing = 16f
            val columnModifier: q_2 = c_2.n(modifier, 0.0f, spacing, 0.0f, 12.0f, 5)
            val tvDetails = tvDetailsDelegate
            val selectedSeason = selectedSeasonDelegate
            val r = composer as r_2
            // Column holding the section title and the season selector row
            r.U(-483455358)
            val measurePolicy: l0_2 = u_2.a(i_2.c, b_2.r, r)
            r.U(-1323940314)
            val compositeKeyHash = r.P
            val localMap: s1_2 = r.p()
            val factory: h_2 = q1.i_2.b
            val skippableUpdate = androidx.compose.ui.layout.a_2.h(columnModifier)
            // The column node is only created when r.a is an e_2; otherwise x0_2.d0() runs and a
            // NullPointerException is thrown.
            if (r.a !is e_2) {
                x0_2.d0()
                throw NullPointerException()
            }
            r.X()
            if (r.O) {
                r.o(factory)
            } else {
                r.j0()
            }
            x0_2.t0(r, measurePolicy, q1.i_2.e)
            x0_2.t0(r, localMap, q1.i_2.d)
            val setCompositeKeyHash: g_2 = q1.i_2.f
            if (r.O || r.K() != compositeKeyHash) {
                androidx.activity.b_2.r(compositeKeyHash, r, compositeKeyHash, setCompositeKeyHash)
            }
            q.n_2.i(0, skippableUpdate, o2_2(r), r, 2058660585)
            val white: Long = s_2.f
            val bold = b2.l_2.n
            val fontSize: Long = r4.a_2.p0(20)
            val horizontalPadding = 56f
            // The title's 56 of start padding matches the row's horizontal content padding, so the
            // title lines up with the row's first entry.
            o0_2.b("Episodi", c_2.n(modifier, horizontalPadding, 0.0f, 0.0f, 10.0f, 6), white, fontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0,
                null, null, r, 200118, 0, 65488)
            val verticalPadding = 8f
            val contentPadding = h0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            val arrangement = i_2.g(spacing)
            val rowModifier: q_2 = d_2.c(modifier, 1.0f)
            r.U(-2099733187)
            // The row content is created only when r.K() returns m_2.h and is then stored with
            // r.g0; later passes reuse that stored object. It holds the delegates themselves, so
            // it does not capture their values at creation.
            var content = r.K()
            if (content == m_2.h) {
                content = `DetailsActivityKt$DetailsScreen$4$1$5$1$1$1`(tvDetails, selectedSeason)
                r.g0(content)
            }
            val rowContent = content as s4.c_2<*, *>
            r.t(false)
            f0.a_2.p(rowModifier, null, contentPadding, false, arrangement, null, false, null, rowContent, r, 100687878, 234)
            q.n_2.k(r, false, true, false, false)
        } else {
            (composer as r_2).P()
        }
    }
}
