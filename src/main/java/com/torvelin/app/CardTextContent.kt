/*
 * Emits one layout node holding an icon of size 20, an 8-wide spacer and the stored text at size
 * 14, in that order. invoke either stops at the skip check or runs straight through: it sets up
 * the node, then emits the three children and ends with the q.n_2.k call.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import j0.e_2
import j0.n_2
import j0.o2_2
import j0.r_2

import kotlin.jvm.internal.Lambda

import s4.f_2

import u3.o0_2

import v.i_2
import v.n0_2
import v.v_2

import v0.b_2

// Card content: a play icon followed by the given label.
internal class CardTextContent(
	private val text: String
) : Lambda(3), f_2 {
override fun invoke(
	cardScope: v_2,
	composer: n_2?,
	changed: Int
) {
	// The body can only end early when the masked flags equal 16, e.g. changed = 16 gives 16 and
	// 81 = 16, and B() returns true; changed = 17 masks to 17 and always runs the full body.
	if ((changed and 81) == 16) {
		val skipComposer = composer as r_2
		if (skipComposer.B()) {
			skipComposer.P()
			return
		}
	}
	val alignment = b_2.p
	val arrangement = i_2.e
	val base = v0.n_2.b
	val c = d_2.c
	val composerImpl = composer as r_2
	composerImpl.U(693286680)
	val a = n0_2.a(arrangement, alignment, composerImpl)
	composerImpl.U(-1323940314)
	val density = composerImpl.P
	val s = composerImpl.p()
	val constructor = q1.i_2.b
	val content = androidx.compose.ui.layout.a_2.h(c)
	// Any applier that is not an e_2 ends the call with an exception before a node is created.
	if (composerImpl.a !is e_2) {
		x0_2.d0()
		throw NullPointerException()
	}
	composerImpl.X()
	if (composerImpl.O) composerImpl.o(constructor) else composerImpl.j0()
	x0_2.t0(composerImpl, a, q1.i_2.e)
	x0_2.t0(composerImpl, s, q1.i_2.d)
	val setHash = q1.i_2.f
	if (composerImpl.O || composerImpl.K() != density) androidx.activity.b_2.r(density, composerImpl, density, setHash)
	content.invoke(o2_2(composerImpl), composerImpl, 0)
	composerImpl.U(2058660585)
	u3.v_2.b(r4.a_2.j0(), null, d_2.h(base, 20f), 0L, composerImpl,
		432, 8)
	c_2.c(d_2.k(base, 8f), composerImpl)
	val fontWeight = b2.l_2.n
	o0_2.b(
		text,
		null,
		0L,
		r4.a_2.p0(14),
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
		composerImpl,
		199680,
		0,
		65494)
	q.n_2.k(composerImpl, false, true, false, false)
}
}
