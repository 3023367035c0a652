/*
 * Renders a padded column with a heading and one trailer button, 40 by 150, with corner radius 8.
 * A click runs OpenTrailerAction for the stored item and context. Focus changes go through a
 * remembered TrailerFocusHandler into a remembered boolean state, written by the companion setter.
 * The colors come from the theme's purplePrimary and purpleLight. The border is a 2-wide white
 * stroke with the same radius 8.
 */
package com.torvelin.app

import android.content.Context

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.ui.theme.purpleLight
import com.torvelin.app.ui.theme.purplePrimary

import j0.e_2
import j0.h1_2
import j0.m_2
import j0.n_2
import j0.o2_2
import j0.r_2
import j0.s3_2

import kotlin.jvm.internal.Lambda

import s4.f_2

import t3.t_2

import u3.o0_2

import v.i_2
import v.u_2

import v0.b_2

// "Guarda il Trailer" heading with the button that opens a trailer search.
internal class DetailsTrailerItem(
	private val item: TmdbItem,
	private val context: Context
) : Lambda(3), f_2 {
override fun invoke(
	itemScope: t_2,
	composer: n_2?,
	changed: Int
) {
	if ((changed and 81) == 16) {
		val skipComposer = composer as r_2
		if (skipComposer.B()) {
			skipComposer.P()
			return
		}
	}
	val base = v0.n_2.b
	val cornerRadius = 8f
	// cornerRadius 8 also serves as a spacing value here, besides shaping the button and its
	// border.
	val modifier =
		c_2.n(c_2.m(
				base,
				56f,
				0.0f,
				2),
			0.0f,
			cornerRadius,
			0.0f,
			0.0f,
			13)
	val value = composer as r_2
	value.U(-483455358)
	val a = u_2.a(i_2.c, b_2.r, value)
	value.U(-1323940314)
	val density = value.P
	val s = value.p()
	val constructor = q1.i_2.b
	val content = androidx.compose.ui.layout.a_2.h(modifier)
	if (value.a !is e_2) {
		x0_2.d0()
		throw NullPointerException()
	}
	value.X()
	if (value.O) value.o(constructor) else value.j0()
	x0_2.t0(value, a, q1.i_2.e)
	x0_2.t0(value, s, q1.i_2.d)
	val setHash = q1.i_2.f
	if (value.O || value.K() != density) androidx.activity.b_2.r(density,
		value,
		density,
		setHash)
	q.n_2.i(0, content, o2_2(value), value, 2058660585)
	val white = s_2.f
	o0_2.b(
		"Guarda il Trailer",
		c_2.n(base, 0.0f, 0.0f,
			0.0f,
			12f,
			7),
		white,
		r4.a_2.p0(15),
		null,
		b2.l_2.m,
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
		value,
		200118,
		0,
		65488)
	value.U(-2099751182)
	var rememberedValue = value.K()
	val empty = m_2.h
	// The focus state, starting false, is made only when the slot read equals m_2.h, then passed
	// to g0; later passes reuse it.
	if (rememberedValue == empty) {
		rememberedValue = x0_2.m0(false, s3_2.a)
		value.g0(rememberedValue)
	}
	val h1 = rememberedValue as h1_2
	value.t(false)
	// Unlike the focus handler, onClick is rebuilt on every pass and captures the current item and
	// context.
	val onClick = OpenTrailerAction(item, context)
	val modifier2 =
		d_2.k(
			d_2.d(
				base,
				40f), 150f)
	value.U(-2099750198)
	var rememberedValue3 = value
		.K()
	if (rememberedValue3 == empty) {
		// The handler captures h1 when it is created; since h1 is itself remembered, the two stay
		// linked.
		rememberedValue3 = TrailerFocusHandler(
				h1)
		value.g0(rememberedValue3)
	}
	val focusHandler = rememberedValue3 as s4.c_2
	value.t(false)
	// The button's content is the `lambda-1` singleton, which receives neither item nor context.
	f0.a_2
		.c(onClick,
			androidx.compose.ui.focus.a_2.t(
				modifier2,
				focusHandler),
			null,
			(u3.e_2.d(a0.g_2.a(
				cornerRadius),
				6)),
			(u3.e_2.b(purplePrimary,
				0L,
				purpleLight,
				0L,
				value,
				390,
				58)), (u3.e_2.c(1.05f,
			5)), (u3.e_2.a(
			null,
			u3.b_2(androidx.compose.foundation.a_2.a(white,
					2f),
				a0.g_2.a(cornerRadius)),
			value,
			5)), null,
		null,
		`ComposableSingletons$DetailsActivityKt`.`lambda-1`,
		value,
		805306368,
		388)
	q.n_2.k(value, false, true, false, false)
}

companion object {

private fun isTrailerFocused(state: h1_2): Boolean = state.value as Boolean

/**
 * TrailerFocusHandler calls this on each focus change, passing the flag it reads from the focus
 * state.
 */
internal fun setTrailerFocused(state: h1_2,
	isFocusedTrailer: Boolean) {
	state.value = isFocusedTrailer
}
}
}
