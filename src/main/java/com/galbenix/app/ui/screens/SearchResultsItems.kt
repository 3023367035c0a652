/*
 * Renders each entry of the search results list as a focusable card that opens the details for its
 * item. For index i, it reads the current results through the delegate and keeps a per-item focus
 * flag and a FocusedItemListener in remembered slots. It then builds a card whose content is a
 * SearchResultCard for the same element. The companion reads and writes such a focus flag
 * directly.
 */
package com.galbenix.app.ui.screens

import android.content.Context

import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.ui.theme.PurpleDark

import j0.h1_2
import j0.m_2
import j0.n_2
import j0.p3_2
import j0.r_2
import j0.s3_2

import kotlin.jvm.internal.l_2

import t3.t_2

import u3.b_2
import u3.e_2

import z0.o_2

/**
 * context is handed on to OpenDetailsAction for every card built here.
 */
internal class SearchResultsItems(
    private val resultsDelegate: p3_2<List<TmdbItem>>,
    private val context: Context
) : l_2(4), (t_2, Int, n_2?, Int) -> Unit {
    override operator fun invoke(
        item: t_2,
        i: Int,
        p3: n_2?,
        p4: Int
    ) {
        val composer = p3 as r_2
        var skippedPhase = p4
        // When no bit of mask 112 is set, 32 or 16 is added depending on composer.e(i); a false
        // check turns p4 = 0 into 16.
        if ((p4 and 112) == 0) {
            skippedPhase = p4 or if (composer.e(i)) 32 else 16
        }
        // The card is rebuilt unless the value masked with 721 is exactly 144 and composer.B() is
        // true; a fresh 16 masks to 16, so it renders.
        if ((skippedPhase and 721) != 144 || !composer.B()) {
            // An index beyond the current results list throws, so i must stay within the list that
            // the delegate returns.
            val element = searchResults(resultsDelegate)[i]
            composer.U(1445320845)
            var value = composer.K()
            // A new focus flag starting at false is created only when the slot holds m_2.h;
            // otherwise the stored flag is reused.
            if (value == m_2.h) {
                value = x0_2.m0(false, s3_2.a)
                composer.g0(value)
            }
            val isFocusedDelegate = value as h1_2<Boolean>
            composer.t(false)
            val modifier = d_2.d(
                d_2.c(v0.n_2.b, 1f),
                120f
            )
            // Focus listener is remembered across recompositions
            composer.U(1445321348)
            var listener = composer.K()
            if (listener == m_2.h) {
                listener = FocusedItemListener(isFocusedDelegate)
                composer.g0(listener)
            }
            // The listener captures isFocusedDelegate, so focus events on this card update that
            // flag.
            val onFocusChanged = listener as (o_2) -> Unit
            composer.t(false)
            val focusModifier = androidx.compose.ui.focus.a_2.t(
                modifier,
                onFocusChanged
            )
            val shape = e_2.d(
                a0.g_2.a(12f),
                6
            )
            val colors = e_2.b(
                androidx.compose.ui.graphics.a_2.e(4279900698L),
                0L,
                PurpleDark,
                0L,
                composer,
                390,
                58
            )
            val border = e_2.a(
                null,
                b_2(
                    androidx.compose.foundation.a_2.a(
                        s_2.f, 2f
                    ),
                    a0.g_2.a(12f)
                ),
                composer,
                5
            )
            // 1.02f is the scale value passed to the card.
            val scale = e_2.c(1.02f, 5)
            // OpenDetailsAction receives the context and this element, and the card content wraps
            // a SearchResultCard for the same element.
            f0.a_2.f(
                OpenDetailsAction(context, element),
                focusModifier,
                null,
                shape,
                colors,
                scale,
                border,
                null,
                null,
                x0_2.P(composer, -1631230333, SearchResultCard(element)),
                composer,
                805306368,
                388
            )
        } else {
            composer.P()
        }
    }

    companion object {
        /**
         * Returns the flag's current value.
         */
        internal fun isFocusedItem(value: h1_2<Boolean>) = value.value

        /**
         * Writes the given value straight into the delegate.
         */
        internal fun setIsFocusedItem(delegate: h1_2<Boolean>, value: Boolean) {
            delegate.value = value
        }
    }
}
