/*
 * Draws one full-width row of a details card: an icon 20 units high, an 8-unit gap, then the given
 * text at size 14, using low-level composer calls. invoke opens groups, builds and attaches the
 * layout node with its measure policy, locals and key hash, and emits the three children. It
 * closes the groups at the end, so each opening U call must stay matched by the closing call.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2
import b0.x0_2
import j0.e_2
import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s1_2
import o1.l0_2
import q1.g_2
import u3.o0_2
import v.n0_2
import v.v_2
import v0.b_2

/**
 * ============================================================================
 * COMPOSABLE: Scheda Contenuto
 * ============================================================================
 */
class DetailsCardText(private val text: String) : Function3<v_2, n_2, Int, Unit> {
    override fun invoke(columnScope: v_2, composer: n_2, n: Int) {
        // Skips the whole body when the change flags match this pattern and the composer reports
        // it can skip, so the previous output is kept.
        if ((n and 0x51) == 16 && (composer as r_2).B()) {
            (composer as r_2).P()
        } else {
            val composerImpl = composer as r_2
            val fillModifier: FillElement = d_2.c
            // Riga a tutta larghezza: icona, spaziatura e testo
            composerImpl.U(693286680)
            val measurePolicy: l0_2 = n0_2.a(v.i_2.e, b_2.p, composerImpl)
            composerImpl.U(-1323940314)
            val compositeKeyHash = composerImpl.P
            val localMap: s1_2 = composerImpl.p()
            val nodeConstructor = q1.i_2.b
            val materialized = androidx.compose.ui.layout.a_2.h(fillModifier)
            // The applier must be of type e_2; any other kind reaches x0_2.d0 and then throws.
            if (composerImpl.a !is e_2) {
                x0_2.d0()
                throw NullPointerException()
            }
            composerImpl.X()
            // O decides whether a new node is built from nodeConstructor or j0 is called on the
            // existing one.
            if (composerImpl.O) {
                composerImpl.o(nodeConstructor)
            } else {
                composerImpl.j0()
            }
            x0_2.t0(composerImpl, measurePolicy, q1.i_2.e)
            x0_2.t0(composerImpl, localMap, q1.i_2.d)
            val setCompositeKeyHash: g_2 = q1.i_2.f
            // The key hash is rewritten only when O is set or the stored value differs from
            // compositeKeyHash.
            if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                androidx.activity.b_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            materialized.invoke(o2_2(composerImpl), composerImpl, 0)
            composerImpl.U(2058660585)
            u3.v_2.b(
                r4.a_2.j0(),
                null,
                d_2.h(v0.n_2.b, 20.0f),
                0L,
                composerImpl,
                432,
                8
            )
            c_2.c(
                d_2.k(v0.n_2.b, 8.0f),
                composerImpl
            )
            o0_2.b(
                text,
                null,
                0L,
                r4.a_2.p0(14),
                null,
                b2.l_2.n,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composerImpl,
                199680,
                0,
                65494
            )
            // Closes the groups opened by the U calls above; removing or reordering either side
            // unbalances the composer.
            q.n_2.k(composerImpl, false, true, false, false)
        }
    }
}
