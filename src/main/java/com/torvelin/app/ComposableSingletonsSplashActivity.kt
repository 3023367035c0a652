package com.torvelin.app

import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.galbenix.app.R

import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s1_2

import o1.l0_2

import q1.g_2
import q1.h_2

import r0.b_2

import s4.e_2

import v0.q_2

/**
 * Splash screen content: the logo 300 in size, centred on a full-screen background.
 */
internal object `ComposableSingletons$SplashActivityKt` {
    internal val lambda_1: e_2 = b_2(-834958041, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var modifier: v0.n_2 = v0.n_2.b
        // Fills the screen before painting the background, so no area outside the logo shows
        // through.
        var backgroundModifier: q_2 = androidx.compose.foundation.a_2.e(d_2.c, s_2.b, b1.n_2.a)
        var alignment: v0.i_2 = v0.b_2.k
        val impl2: r_2 = composer as r_2
        impl2.U(733328855)
        var measurePolicy: l0_2 = v.n_2.c(alignment, false, impl2)
        impl2.U(-1323940314)
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(backgroundModifier)
        if (!(impl2.a is j0.e_2)) {
            x0_2.d0()
            throw NullPointerException()
        }
        impl2.X()
        if (impl2.O) {
            impl2.o(emitNode)
        } else {
            impl2.j0()
        }
        val setMeasurePolicy: g_2 = q1.i_2.e
        x0_2.t0(impl2, measurePolicy, setMeasurePolicy)
        val setDensity: g_2 = q1.i_2.d
        x0_2.t0(impl2, density, setDensity)
        var setHash: g_2 = q1.i_2.f
        if (impl2.O || impl2.K() != compositeKeyHash) {
            androidx.activity.b_2.r(compositeKeyHash, impl2, compositeKeyHash, setHash)
        }
        q.n_2.i(0, materialized, o2_2(impl2), impl2, 2058660585)
        // The drawable is loaded through the composer, so it is resolved during composition, with
        // "Logo" as its accessibility label.
        androidx.compose.foundation.a_2.c(
            f0.a_2.w1(R.drawable.splash_logo, impl2), "Logo", d_2.h(modifier, 300f), null, null, 0f, null, impl2, 440, 120
        )
        q.n_2.k(impl2, false, true, false, false)
    }, false)
}
