/*
 * Builds two reusable composable lambdas for the account screen: a column of four preference rows,
 * and a column of three text lines split by two spacers. Each field wraps a private singleton
 * object through r0.b_2 with its own integer key. Both objects run the same sequence: a check of
 * the changed flags, the column setup calls, their content, then the closing q.n_2.k call.
 */
package com.torvelin.app.ui.screens

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.torvelin.app.ui.theme.grayText

import j0.n_2
import j0.o2_2
import j0.r_2

import kotlin.jvm.internal.l_2

import s4.e_2

import u3.o0_2

import v.i_2
import v.u_2

import v0.b_2

object `ComposableSingletons$AccountScreenKt` {

    /**
     * Built once when the object initializes; its key 1290292020 differs from the key in lambda_2,
     * and both fields pass false to r0.b_2.
     */
    internal var lambda_1: e_2<n_2, Int, g4.n_2> = r0.b_2(1290292020, PreferencesContent, false)

    internal var lambda_2: e_2<n_2, Int, g4.n_2> = r0.b_2(957800668, LogoutContent, false)

    // Column listing the account preference rows.
    private object PreferencesContent : l_2(2), e_2<n_2, Int, g4.n_2> {
        override fun invoke(composer: n_2, changed: Int): g4.n_2 {
            val composerImpl = composer as r_2
            // Content is built unless changed masked with 11 is exactly 2 and B() returns true.
            // For example, changed 3 gives 3 and 11 = 3, so the column is built. Changed 2 leaves
            // the choice to B(), and when B() is true, control goes to P().
            if ((changed and 11) != 2 || !composerImpl.B()) {
                composerImpl.U(-483455358)
                val modifier = v0.n_2.b
                val measurePolicy = u_2.a(i_2.c, b_2.r, composerImpl)
                composerImpl.U(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.p()
                val constructor = q1.i_2.b
                val skippableUpdate = androidx.compose.ui.layout.a_2.h(modifier)
                // The composer's field a must be a j0.e_2; otherwise x0_2.d0() runs and a
                // NullPointerException ends the call before any layout setup.
                if (composerImpl.a !is j0.e_2) {
                    x0_2.d0()
                    throw NullPointerException()
                }
                composerImpl.X()
                // Exactly one of o(constructor) or j0() runs, chosen by the O flag.
                if (composerImpl.O) {
                    composerImpl.o(constructor)
                } else {
                    composerImpl.j0()
                }
                x0_2.t0(composerImpl, measurePolicy, q1.i_2.e)
                x0_2.t0(composerImpl, localMap, q1.i_2.d)
                // The hash read from P is passed on when O is set, or when r4.a_2.n finds K() and
                // that hash don't match.
                if (composerImpl.O || !r4.a_2.n(composerImpl.K(), compositeKeyHash)) {
                    androidx.activity.b_2.r(compositeKeyHash, composerImpl, compositeKeyHash, q1.i_2.f)
                }
                q.n_2.i(0, skippableUpdate, o2_2(composerImpl), composerImpl, 2058660585)
                // Rows appear top to bottom in call order, each with a label, a value text and the
                // same flag value 54.
                AccountScreenKt.PreferenceItem("Lingua", "Italiano", composerImpl, 54)
                AccountScreenKt.PreferenceItem("Qualità Video", "4K Ultra HD", composerImpl, 54)
                AccountScreenKt.PreferenceItem("Sottotitoli", "Automatico", composerImpl, 54)
                AccountScreenKt.PreferenceItem("Controllo Famiglia", "Nessuna restrizione", composerImpl, 54)
                // Runs after the last row, the same way in both objects, ending the sequence begun
                // with key 2058660585.
                q.n_2.k(composerImpl, false, true, false, false)
            } else {
                composerImpl.P()
            }
            return g4.n_2.a
        }
    }

    // Column explaining how to confirm logging out.
    private object LogoutContent : l_2(2), e_2<n_2, Int, g4.n_2> {
        override fun invoke(composer: n_2, changed: Int): g4.n_2 {
            val composerImpl = composer as r_2
            if ((changed and 11) != 2 || !composerImpl.B()) {
                composerImpl.U(-483455358)
                val modifier = v0.n_2.b
                val measurePolicy = u_2.a(i_2.c, b_2.r, composerImpl)
                composerImpl.U(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.p()
                val constructor = q1.i_2.b
                val skippableUpdate = androidx.compose.ui.layout.a_2.h(modifier)
                if (composerImpl.a !is j0.e_2) {
                    x0_2.d0()
                    throw NullPointerException()
                }
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.o(constructor)
                } else {
                    composerImpl.j0()
                }
                x0_2.t0(composerImpl, measurePolicy, q1.i_2.e)
                x0_2.t0(composerImpl, localMap, q1.i_2.d)
                if (composerImpl.O || !r4.a_2.n(composerImpl.K(), compositeKeyHash)) {
                    androidx.activity.b_2.r(compositeKeyHash, composerImpl, compositeKeyHash, q1.i_2.f)
                }
                q.n_2.i(0, skippableUpdate, o2_2(composerImpl), composerImpl, 2058660585)
                // The headline uses size 20, style b2.l_2.m and color s_2.f. The two spacers below
                // add 12 and then 24 on the shared modifier.
                o0_2.b("Sei sicuro di voler uscire?", null, s_2.f, r4.a_2.p0(20), null, b2.l_2.m, null, 0, null, null, 0, 0, false, 0, null, null, composerImpl, 200070, 0, 65490)
                c_2.c(d_2.d(modifier, 12), composerImpl)
                o0_2.b("Dovrai inserire nuovamente le tue credenziali per accedere ai contenuti.", null, grayText, r4.a_2.p0(16), null, null, null, 0, null, null, 0, 0, false, 0, null, null, composerImpl, 3462, 0, 65522)
                c_2.c(d_2.d(modifier, 24), composerImpl)
                // Size 14 makes this the smallest of the three lines; its color comes from a_2.e
                // passed through s_2.b with 0.8f.
                o0_2.b("Premi il tasto 'Esci' sulla barra laterale per confermare.", null, s_2.b(androidx.compose.ui.graphics.a_2.e(4291764256L), 0.8f), r4.a_2.p0(14), null, b2.l_2.m, null, 0, null, null, 0, 0, false, 0, null, null, composerImpl, 200070, 0, 65490)
                q.n_2.k(composerImpl, false, true, false, false)
            } else {
                composerImpl.P()
            }
            return g4.n_2.a
        }
    }
}
