/*
 * Holds five stored lambdas for the details screen. They emit, in turn, a trailer label with an
 * icon, two single-icon groups, a cast-and-genres block, and a loading message. Every body follows
 * the same sequence: an early exit when the change flags allow it, then for each group a measure
 * policy, a key read from impl2.P, the density from impl2.p(), node creation or reuse, the x0_2.t0
 * and b_2.r updates, the materialized modifier, the children, and closing q.n_2.k calls. Only
 * lambda_2 builds a vector itself, caching it in r4.a_2.m_3; lambda_1 and lambda_3 get their icons
 * from calls on r4.a_2.
 */
package com.torvelin.app

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2
import b1.u0_2

import f1.h0_2

import h.d0_2

import j0.e_2
import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s1_2

import o1.l0_2

import q1.g_2
import q1.h_2

import r0.b_2

import s4.f_2

import t3.t_2

import u3.o0_2

import v.i_2
import v.n0_2
import v.u_2
import v.v_2

import v0.q_2

/**
 * Each field is created once, when the object is first initialized. Each b_2 call gets its own
 * integer as the first argument, and all five pass false last.
 */
internal object `ComposableSingletons$DetailsActivityKt` {
    /**
     * Emits an icon from r4.a_2.j0() followed by the text "TRAILER". Both use the tint s_2.f. The
     * card parameter is never read.
     */
    internal val lambda_1: f_2 = b_2(-2146284233, { card: v_2, composer: n_2, changed: Int ->
        if ((changed and 0x51) == 0x10) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var alignment: v0.h_2 = v0.b_2.p
        var arrangement: v.b_2 = i_2.e
        var modifier: v0.n_2 = v0.n_2.b
        // This padded modifier, not the plain one, is the one handed to a_2.h below. The icon and
        // text get separate modifiers built from the plain modifier.
        var paddingModifier: q_2 = c_2.m(d_2.c, 12f, 0f, 2)
        val impl2: r_2 = composer as r_2
        // In this file each measure-policy call is paired with a fixed U argument: 693286680 goes
        // with n0_2.a, 733328855 with v.n_2.c, and -483455358 with u_2.a. When editing, keep each
        // constant next to the call it accompanies.
        impl2.U(693286680)
        var measurePolicy: l0_2 = n0_2.a(arrangement, alignment, impl2)
        impl2.U(-1323940314)
        // The key is read before the node is created or reused, so it can be compared with
        // impl2.K() afterwards.
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(paddingModifier)
        // If impl2.a is not an e_2, x0_2.d0() is called and a NullPointerException is thrown.
        // Everything after this point therefore runs only with an e_2 in impl2.a.
        if (!(impl2.a is e_2)) {
            x0_2.d0()
            throw NullPointerException()
        }
        impl2.X()
        // When impl2.O is true, a new node is made through impl2.o(emitNode). Otherwise impl2.j0()
        // is called. The same flag is checked again before the hash update.
        if (impl2.O) {
            impl2.o(emitNode)
        } else {
            impl2.j0()
        }
        val setMeasurePolicy: g_2 = q1.i_2.e
        // Each value goes through x0_2.t0 with its own q1.i_2 member: e for the measure policy and
        // d for the density. Swapping the pairs would pass a value to the wrong member.
        x0_2.t0(impl2, measurePolicy, setMeasurePolicy)
        val setDensity: g_2 = q1.i_2.d
        x0_2.t0(impl2, density, setDensity)
        var setHash: g_2 = q1.i_2.f
        // b_2.r runs when the node is new or when impl2.K() differs from the key read earlier. A
        // fresh node always gets it; a reused node whose key still matches skips it.
        if (impl2.O || impl2.K() != compositeKeyHash) {
            androidx.activity.b_2.r(compositeKeyHash, impl2, compositeKeyHash, setHash)
        }
        // materialized.invoke followed by U(2058660585) uses the same values that lambda_2,
        // lambda_4 and lambda_5 hand to q.n_2.i in a single call.
        materialized.invoke(o2_2(impl2), impl2, 0)
        impl2.U(2058660585)
        var icon: f1.f_2 = r4.a_2.j0()
        var tint: Long = s_2.f
        // The icon gets the 20f size also used in lambda_2 and lambda_3, plus 4f in the third
        // padding position. Its content description is "Trailer".
        u3.v_2.b(icon, "Trailer", c_2.n(d_2.h(modifier, 20f), 0f, 0f, 4f, 0f, 11), tint, impl2, 3504, 0)
        var fontWeight: b2.l_2 = b2.l_2.n
        // Only the string, the tint, the size from p0(13) and the weight b2.l_2.n are set. Every
        // other position is null, zero or false.
        o0_2.b(
            "TRAILER",
            null,
            tint,
            r4.a_2.p0(13),
            null,
            fontWeight,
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
            impl2,
            200070,
            0,
            65490
        )
        // Ends with the same q.n_2.k(false, true, false, false) pattern used by lambda_2,
        // lambda_3, lambda_5 and each genre chip.
        q.n_2.k(impl2, false, true, false, false)
    }, false)

    /**
     * Draws the Filled.Refresh vector at 20f with tint s_2.f and a null content description. It
     * sits inside a group whose modifier is d_2.c and whose alignment is v0.b_2.k.
     */
    internal val lambda_2: f_2 = b_2(-87786528, { card: v_2, composer: n_2, changed: Int ->
        if ((changed and 0x51) == 0x10) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var alignment: v0.i_2 = v0.b_2.k
        var modifier: v0.n_2 = v0.n_2.b
        var fillModifier: FillElement = d_2.c
        val impl2: r_2 = composer as r_2
        impl2.U(733328855)
        var measurePolicy: l0_2 = v.n_2.c(alignment, false, impl2)
        impl2.U(-1323940314)
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(fillModifier)
        if (!(impl2.a is e_2)) {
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
        // q.n_2.i takes the materialized modifier along with 2058660585, which lambda_1 and
        // lambda_3 pass to U separately.
        q.n_2.i(0, materialized, o2_2(impl2), impl2, 2058660585)
        // A null here means no earlier call has stored the vector yet, so this call builds it.
        var refresh: f1.f_2? = r4.a_2.m_3
        // Build the vector once and keep it in the shared cache
        if (refresh == null) {
            // The builder gets the name "Filled.Refresh" and four 24f values. One d0_2 path,
            // closed by a single r(), is then added with path.i and a solid fill from s_2.b.
            val builder = f1.e_2("Filled.Refresh", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            var solidColor: u0_2 = u0_2(s_2.b)
            var path: d0_2 = d0_2(9)
            path.F(17.65f, 6.35f)
            path.w(16.2f, 4.9f, 14.21f, 4f, 12f, 4f)
            path.x(-4.42f, 0f, -7.99f, 3.58f, -7.99f, 8f)
            path.J(3.57f, 8f, 7.99f, 8f)
            path.x(3.73f, 0f, 6.84f, -2.55f, 7.73f, -6f)
            path.C(-2.08f)
            path.x(-0.82f, 2.33f, -3.04f, 4f, -5.65f, 4f)
            path.x(-3.31f, 0f, -6f, -2.69f, -6f, -6f)
            path.J(2.69f, -6f, 6f, -6f)
            path.x(1.66f, 0f, 3.14f, 0.69f, 4.22f, 1.78f)
            path.D(13f, 11f)
            path.C(7f)
            path.L(4f)
            path.E(-2.35f, 2.35f)
            path.r()
            f1.e_2.a(builder, path.i, solidColor)
            // The cache field is assigned only after builder.b() returns. A partly built vector is
            // therefore never stored.
            refresh = builder.b()
            r4.a_2.m_3 = refresh
        }
        u3.v_2.b(refresh, null, d_2.h(modifier, 20f), s_2.f, impl2, 3504, 0)
        q.n_2.k(impl2, false, true, false, false)
    }, false)

    /**
     * Same group setup as lambda_2, but the icon comes from r4.a_2.d0() and is not built or cached
     * here. Children follow the materialized.invoke and U pattern of lambda_1.
     */
    internal val lambda_3: f_2 = b_2(-1895908110, { card: v_2, composer: n_2, changed: Int ->
        if ((changed and 0x51) == 0x10) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var alignment: v0.i_2 = v0.b_2.k
        var modifier: v0.n_2 = v0.n_2.b
        var fillModifier: FillElement = d_2.c
        val impl2: r_2 = composer as r_2
        impl2.U(733328855)
        var measurePolicy: l0_2 = v.n_2.c(alignment, false, impl2)
        impl2.U(-1323940314)
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(fillModifier)
        if (!(impl2.a is e_2)) {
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
        materialized.invoke(o2_2(impl2), impl2, 0)
        impl2.U(2058660585)
        var icon: f1.f_2 = r4.a_2.d0()
        var tint: Long = s_2.f
        u3.v_2.b(icon, null, d_2.h(modifier, 20f), tint, impl2, 3504, 0)
        q.n_2.k(impl2, false, true, false, false)
    }, false)

    /**
     * Emits a block with padding values 56f, 0f, 56f, 12f that contains two inner groups. The
     * first holds "Cast: " and a fixed cast string. The second holds "Generi: " and one bordered
     * chip per genre. The item parameter is not read.
     */
    internal val lambda_4: f_2 = b_2(-188956885, { item: t_2, composer: n_2, changed: Int ->
        if ((changed and 0x51) == 0x10) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var modifier: v0.n_2 = v0.n_2.b
        // This value is passed twice to c_2.n, so changing it moves both positions together.
        var horizontalPadding = 56f
        var paddingModifier: q_2 = c_2.n(modifier, horizontalPadding, 0f, horizontalPadding, 12f, 2)
        val impl2: r_2 = composer as r_2
        impl2.U(-483455358)
        // The outer group uses u_2.a with i_2.c and v0.b_2.r, unlike the n0_2.a policies of the
        // two inner groups.
        var measurePolicy: l0_2 = u_2.a(i_2.c, v0.b_2.r, impl2)
        impl2.U(-1323940314)
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(paddingModifier)
        if (!(impl2.a is e_2)) {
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
        impl2.U(693286680)
        // Both inner groups share startArrangement. The first pairs it with alignment v0.b_2.o;
        // the second pairs it with endAlignment v0.b_2.p.
        var startArrangement: v.c_2 = i_2.a
        var measurePolicy2: l0_2 = n0_2.a(startArrangement, v0.b_2.o, impl2)
        impl2.U(-1323940314)
        // Each nested group reads its own key (keyHash, keyHash2, chipKeyHash) just before its
        // node. The check after it compares against that key only.
        var keyHash: Int = impl2.P
        var density2: s1_2 = impl2.p()
        var castRow: b_2 = androidx.compose.ui.layout.a_2.h(modifier)
        if (!(impl2.a is e_2)) {
            x0_2.d0()
            throw NullPointerException()
        }
        impl2.X()
        if (impl2.O) {
            impl2.o(emitNode)
        } else {
            impl2.j0()
        }
        // The setter vals, emitNode and setHash from the outer group are reused here. They refer
        // to the same q1.i_2 members.
        x0_2.t0(impl2, measurePolicy2, setMeasurePolicy)
        x0_2.t0(impl2, density2, setDensity)
        if (impl2.O || impl2.K() != keyHash) {
            androidx.activity.b_2.r(keyHash, impl2, keyHash, setHash)
        }
        q.n_2.i(0, castRow, o2_2(impl2), impl2, 2058660585)
        // Labels and values use the same tint s_2.f, scaled through s_2.b: 0.5f for "Cast: " and
        // 0.8f for the cast text. Both use p0(11).
        var tint: Long = s_2.f
        o0_2.b(
            "Cast: ",
            null,
            s_2.b(tint, 0.5f),
            r4.a_2.p0(11),
            null,
            null,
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
            impl2,
            3462,
            0,
            65522
        )
        // The cast text is a fixed string ending in "..." and is not taken from item. Its modifier
        // adds 6f in the fourth position of c_2.n.
        o0_2.b(
            "Chris Pratt, Rebecca Ferguson, Kali Reis, Kylie Rogers, Chris...",
            c_2.n(modifier, 0f, 0f, 0f, 6f, 7),
            s_2.b(tint, 0.8f),
            r4.a_2.p0(11),
            null,
            null,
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
            impl2,
            3510,
            0,
            65520
        )
        // Ends the first inner group before the second group's U(693286680) starts. Moving it
        // later would change how the groups are opened and closed.
        q.n_2.k(impl2, false, true, false, false)
        var endAlignment: v0.h_2 = v0.b_2.p
        impl2.U(693286680)
        var measurePolicy3: l0_2 = n0_2.a(startArrangement, endAlignment, impl2)
        impl2.U(-1323940314)
        var keyHash2: Int = impl2.P
        var density3: s1_2 = impl2.p()
        var row: b_2 = androidx.compose.ui.layout.a_2.h(modifier)
        if (!(impl2.a is e_2)) {
            x0_2.d0()
            throw NullPointerException()
        }
        impl2.X()
        if (impl2.O) {
            impl2.o(emitNode)
        } else {
            impl2.j0()
        }
        x0_2.t0(impl2, measurePolicy3, setMeasurePolicy)
        x0_2.t0(impl2, density3, setDensity)
        if (impl2.O || impl2.K() != keyHash2) {
            androidx.activity.b_2.r(keyHash2, impl2, keyHash2, setHash)
        }
        q.n_2.i(0, row, o2_2(impl2), impl2, 2058660585)
        // The label gets 6f in the third position of c_2.n with the final argument 11, matching
        // each chip's paddingModifier2.
        o0_2.b(
            "Generi: ",
            c_2.n(modifier, 0f, 0f, 6f, 0f, 11),
            s_2.b(tint, 0.5f),
            r4.a_2.p0(11),
            null,
            null,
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
            impl2,
            3510,
            0,
            65520
        )
        // The genre strings are fixed here and do not come from item.
        var genres: List<String> = r4.a_2.H0("Fantascienza", "Azione", "Thriller")
        impl2.U(-421179022)
        val iterator: Iterator<String> = genres.iterator()
        // One bordered chip per genre
        while (iterator.hasNext()) {
            // Every element runs a full node sequence with its own U calls and a closing k. An
            // empty list emits no chips, yet the k calls and t(false) after the loop still run.
            val str: String = iterator.next()
            var paddingModifier2: q_2 = c_2.n(modifier, 0f, 0f, 6f, 0f, 11)
            var color: Long = s_2.f
            // The border uses factor 0.3f of the base colour, while the chip text uses 0.8f.
            var borderColor: Long = s_2.b(color, 0.3f)
            var cornerRadius = 2f
            // cornerRadius serves twice: as the shape radius in a0.g_2.a and as the second value
            // given to c_2.l, alongside 4f.
            var shape: a0.f_2 = a0.g_2.a(cornerRadius)
            var solidColor: u0_2 = u0_2(borderColor)
            // The border element (width 1f, solidColor, shape) is chained with then onto
            // paddingModifier2. The combined modifier is then passed to c_2.l.
            var paddingModifier3: q_2 =
                c_2.l(paddingModifier2.then(BorderModifierNodeElement(1f, solidColor, shape)), 4f, cornerRadius)
            impl2.U(733328855)
            var measurePolicy4: l0_2 = v.n_2.c(v0.b_2.h, false, impl2)
            impl2.U(-1323940314)
            val chipKeyHash: Int = impl2.P
            val density4: s1_2 = impl2.p()
            val emitNode2: h_2 = q1.i_2.b
            var materialized2: b_2 = androidx.compose.ui.layout.a_2.h(paddingModifier3)
            if (!(impl2.a is e_2)) {
                x0_2.d0()
                throw NullPointerException()
            }
            impl2.X()
            if (impl2.O) {
                impl2.o(emitNode2)
            } else {
                impl2.j0()
            }
            // The chip passes q1.i_2.e and q1.i_2.d directly instead of the local setter vals;
            // these are the same members.
            x0_2.t0(impl2, measurePolicy4, q1.i_2.e)
            x0_2.t0(impl2, density4, q1.i_2.d)
            val setHash2: g_2 = q1.i_2.f
            if (impl2.O || impl2.K() != chipKeyHash) {
                androidx.activity.b_2.r(chipKeyHash, impl2, chipKeyHash, setHash2)
            }
            q.n_2.i(0, materialized2, o2_2(impl2), impl2, 2058660585)
            o0_2.b(
                str,
                null,
                s_2.b(color, 0.8f),
                r4.a_2.p0(11),
                null,
                null,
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
                impl2,
                3456,
                0,
                65522
            )
            q.n_2.k(impl2, false, true, false, false)
        }
        // Two k calls with the flag pattern (false, false, true, false), then impl2.t(false), end
        // the body. This pattern differs from the one used inside the groups.
        q.n_2.k(impl2, false, false, true, false)
        q.n_2.k(impl2, false, false, true, false)
        impl2.t(false)
    }, false)

    /**
     * Shows the fixed text "Caricamento episodi..." in a group whose modifier is d_2.c(modifier,
     * 1.0f) followed by d_2.d with 160f. The item parameter is not read.
     */
    internal val lambda_5: f_2 = b_2(1365235950, { item: t_2, composer: n_2, changed: Int ->
        if ((changed and 0x51) == 0x10) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var modifier: v0.n_2 = v0.n_2.b
        var heightModifier: q_2 = d_2.d(d_2.c(modifier, 1.0f), 160f)
        var alignment: v0.i_2 = v0.b_2.k
        val impl2: r_2 = composer as r_2
        impl2.U(733328855)
        var measurePolicy: l0_2 = v.n_2.c(alignment, false, impl2)
        impl2.U(-1323940314)
        var compositeKeyHash: Int = impl2.P
        var density: s1_2 = impl2.p()
        var emitNode: h_2 = q1.i_2.b
        var materialized: b_2 = androidx.compose.ui.layout.a_2.h(heightModifier)
        if (!(impl2.a is e_2)) {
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
        var tint: Long = s_2.f
        // Passes 0L in the size position, where the other texts in this file pass r4.a_2.p0. The
        // colour is s_2.b(tint, 0.5f).
        o0_2.b(
            "Caricamento episodi...",
            null,
            s_2.b(tint, 0.5f),
            0L,
            null,
            null,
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
            impl2,
            390,
            0,
            65530
        )
        q.n_2.k(impl2, false, true, false, false)
    }, false)
}
