/*
 * Fills a horizontal list with one card per season of the loaded TV details and lets the user pick
 * a season. SeasonsRowContent passes the season count and a SeasonItemContent to w_2.b.
 * SeasonItemContent draws each indexed card, tinted by whether its season number matches
 * selectedSeasonState. SelectSeasonAction writes the chosen number into that shared state,
 * SeasonFocusChangedAction records focus in a per-card state, and SeasonCardContent draws the
 * label.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.torvelin.app.data.models.TvSeason
import com.torvelin.app.data.models.TvShowDetails
import com.torvelin.app.ui.theme.ColorKt

import j0.f1_2
import j0.h1_2
import j0.m_2
import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s3_2

import kotlin.jvm.internal.l_2

import s4.a_2
import s4.c_2
import s4.f_2
import s4.g_2

import t3.t_2
import t3.w_2

import u3.e_2
import u3.o0_2

import v.v_2

import z0.o_2
import z0.p_2

internal class SeasonsRowContent(
    private val tvDetailsState: h1_2<TvShowDetails?>,
    private val selectedSeasonState: f1_2
) : l_2(1), c_2<w_2, g4.n_2> {
    override fun invoke(tvLazyRowScope: w_2): g4.n_2 {
        // The non-null assertion throws if the details state is still null, so this content must
        // run only after details are loaded.
        val details = DetailsActivityKt.`DetailsScreen$lambda$3`(tvDetailsState)!!
        // Null seasons become an empty list, so count is 0 and no cards are requested.
        val seasons = details.seasons ?: emptyList<TvSeason>()
        val count = seasons.size
        val itemContent = SeasonItemContent(seasons, selectedSeasonState)
        w_2.b(tvLazyRowScope, count, null, r0.b_2(-2117660897, itemContent, true), 6)
        return g4.n_2.a
    }
}

internal class SeasonItemContent(
    private val seasons: List<TvSeason>,
    private val selectedSeasonState: f1_2
) : l_2(4), g_2<t_2, Int, n_2, Int, g4.n_2> {
    override fun invoke(itemScope: t_2, indexArg: Int, composer: n_2, changed: Int): g4.n_2 {
        var dirty = changed
        // When bits 0x70 of changed are all zero, 32 is added if e(indexArg) returns true and 16
        // otherwise.
        if ((changed and 0x70) == 0) {
            dirty = changed or (if ((composer as r_2).e(indexArg)) 32 else 16)
        }
        // Worked case: changed 0 with e false gives dirty 16, and 16 masked by 0x2d1 is not 144,
        // so the card is drawn. Changed 128 gives 144 and may skip.
        if ((dirty and 0x2d1) == 144) {
            val skipComposer = composer as r_2
            if (skipComposer.B()) {
                skipComposer.P()
                return g4.n_2.a
            }
        }
        val season = seasons[indexArg]
        // Selection is by seasonNumber, so two seasons sharing a number would both show as
        // selected.
        val isSelected = DetailsActivityKt.`DetailsScreen$lambda$6`(selectedSeasonState) == season.seasonNumber
        val composerImpl = composer as r_2
        composerImpl.U(-267028498)
        var focusedValue = composerImpl.K()
        val empty = m_2.h
        // A new focus state is built and passed to g0 only when K() returns m_2.h; otherwise the
        // object from K() is used. The unchecked cast relies on this slot only ever holding the m0
        // result.
        if (focusedValue == empty) {
            focusedValue = x0_2.m0(false, s3_2.a)
            composerImpl.g0(focusedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val isFocusedState = focusedValue as h1_2<Boolean>
        composerImpl.t(false)
        composerImpl.U(-267028378)
        val seasonChanged = composerImpl.g(season)
        var onClickValue = composerImpl.K()
        // The click action is rebuilt when g(season) reports a change or the slot is empty, so it
        // always writes the number of the season at this index.
        if (seasonChanged || onClickValue == empty) {
            onClickValue = SelectSeasonAction(season, selectedSeasonState)
            composerImpl.g0(onClickValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = onClickValue as a_2<g4.n_2>
        composerImpl.t(false)
        val modifierBase = v0.n_2.b
        composerImpl.U(-267028224)
        var focusChangedValue = composerImpl.K()
        // The focus action holds only isFocusedState, which comes from a slot filled once, so it
        // is built only when its own slot is empty.
        if (focusChangedValue == empty) {
            focusChangedValue = SeasonFocusChangedAction(isFocusedState)
            composerImpl.g0(focusChangedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onFocusChanged = focusChangedValue as c_2<o_2, g4.n_2>
        composerImpl.t(false)
        // The focus callback is attached first, and d_2.d with 46f is applied to that result.
        val cardModifier = d_2.d(androidx.compose.ui.focus.a_2.t(modifierBase, onFocusChanged), 46f)
        val cornerRadius = 24f
        f0.a_2.c(
            onClick,
            cardModifier,
            null,
            e_2.d(a0.g_2.a(cornerRadius), 6),
            e_2.b(
                if (isSelected) ColorKt.getPurplePrimary() else s_2.b(androidx.compose.ui.graphics.a_2.e(4280163870L), 0.6f),
                0L,
                s_2.b(if (isSelected) ColorKt.getPurplePrimary() else androidx.compose.ui.graphics.a_2.e(4281545523L), 0.8f),
                0L,
                composerImpl,
                0,
                58
            ),
            null,
            e_2.a(null, u3.b_2(androidx.compose.foundation.a_2.a(s_2.f, 2f), a0.g_2.a(cornerRadius)), composerImpl, 5),
            null,
            null,
            x0_2.P(composerImpl, 932048661, SeasonCardContent(season, isSelected)),
            composerImpl,
            805306368,
            420
        )
        return g4.n_2.a
    }

    companion object {
        /**
         * Returns the focus flag that setFocused last wrote.
         */
        private fun isFocused(isFocusedState: h1_2<Boolean>): Boolean {
            return isFocusedState.value
        }

        /**
         * Called by SeasonFocusChangedAction each time the card's focus changes.
         */
        internal fun setFocused(isFocusedState: h1_2<Boolean>, focused: Boolean) {
            isFocusedState.value = focused
        }
    }
}

internal class SelectSeasonAction(
    private val season: TvSeason,
    private val selectedSeasonState: f1_2
) : l_2(0), a_2<g4.n_2> {
    override fun invoke(): g4.n_2 {
        // Writes through DetailsScreen$lambda$7 to the same state that isSelected compares
        // against, so the clicked card matches on the next draw.
        DetailsActivityKt.`DetailsScreen$lambda$7`(selectedSeasonState, season.seasonNumber)
        return g4.n_2.a
    }
}

internal class SeasonFocusChangedAction(
    private val isFocusedState: h1_2<Boolean>
) : l_2(1), c_2<o_2, g4.n_2> {
    override fun invoke(focusState: o_2): g4.n_2 {
        // The cast throws ClassCastException if the focus state is not a p_2.
        SeasonItemContent.setFocused(isFocusedState, (focusState as p_2).b())
        return g4.n_2.a
    }
}

internal class SeasonCardContent(
    private val season: TvSeason,
    private val isSelected: Boolean
) : l_2(3), f_2<v_2, n_2, Int, g4.n_2> {
    override fun invoke(cardScope: v_2, composer: n_2, changed: Int): g4.n_2 {
        if ((changed and 81) == 16) {
            val skipComposer = composer as r_2
            if (skipComposer.B()) {
                skipComposer.P()
                return g4.n_2.a
            }
        }
        val contentAlignment = v0.b_2.k
        val boxModifier = androidx.compose.foundation.layout.c_2.m(d_2.c, 24f, 0.0f, 2)
        val composerImpl = composer as r_2
        // Box centering the season label
        composerImpl.U(733328855)
        val measurePolicy = v.n_2.c(contentAlignment, false, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val factory = q1.i_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.h(boxModifier)
        if (composerImpl.a !is j0.e_2) {
            x0_2.d0()
            throw NullPointerException()
        }
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.o(factory)
        } else {
            composerImpl.j0()
        }
        x0_2.t0(composerImpl, measurePolicy, q1.i_2.e)
        x0_2.t0(composerImpl, localMap, q1.i_2.d)
        val setCompositeKeyHash = q1.i_2.f
        if (composerImpl.O || !r4.a_2.n(composerImpl.K(), compositeKeyHash)) {
            androidx.activity.b_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        q.n_2.i(0, skippableUpdate, o2_2(composerImpl), composerImpl, 2058660585)
        // A null name falls back to the number, so season 3 is labelled "Stagione 3".
        val label = season.name ?: ("Stagione " + season.seasonNumber)
        // Selected cards use plain white text; others use white passed through s_2.b with 0.8f.
        val textColor = if (isSelected) s_2.f else s_2.b(s_2.f, 0.8f)
        o0_2.b(
            label, null, textColor, r4.a_2.p0(14), null, b2.l_2.m, null, 0L, null, null, 0L, 0, false, 0, null, null,
            composerImpl, 199680, 0, 65490
        )
        q.n_2.k(composerImpl, false, true, false, false)
        return g4.n_2.a
    }
}
