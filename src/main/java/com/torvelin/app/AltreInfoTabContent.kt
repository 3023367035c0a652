/*
 * Draws the "ALTRE INFO" tab heading: a column with the bold label and, below it, either a
 * PurplePrimary underline or an empty spacer. The choice comes from comparing the current
 * selected-tab value with the label. That value is read through
 * DetailsActivityKt.DetailsScreen$lambda$18 from the state passed in. SelectAltreInfoTabAction
 * writes the same string, so the two texts must stay identical for the underline to ever appear.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.torvelin.app.ui.theme.PurplePrimary

import j0.e_2
import j0.h1_2
import j0.n_2
import j0.o2_2
import j0.r_2

import u3.o0_2

import v.u_2
import v.v_2

import v0.b_2

internal class AltreInfoTabContent(
	private val selectedTabDelegate: h1_2,
) : (v_2, n_2, Int) -> Unit {
	override fun invoke(
		scope: v_2,
		parentComposer: n_2,
		changed: Int,
	) {
		val composer = parentComposer as r_2
		// When the changed bits masked with 0x51 equal 16 and composer.B() is true, composer.P()
		// runs and the call returns without drawing anything.
		if ((changed and 0x51) == 16 && composer.B()) {
			composer.P()
			return
		}
		val selectedTabState = selectedTabDelegate
		val alignment = b_2.s
		val modifier = v0.n_2.b
		composer.U(-483455358)
		val column = u_2.a(v.i_2.c, alignment, composer)
		composer.U(-1323940314)
		val keyHash = composer.P
		val locals = composer.p()
		val nodeFactory = q1.i_2.b
		val content = androidx.compose.ui.layout.a_2.h(c_2.l(modifier, 16f, 10f))
		val applier = composer.a
		// The column content is built only when composer.a is an e_2; otherwise only x0_2.d0()
		// runs.
		if (applier is e_2) {
			composer.X()
			if (composer.O) {
				composer.o(nodeFactory)
			} else {
				composer.j0()
			}
			x0_2.t0(composer, column, q1.i_2.e)
			x0_2.t0(composer, locals, q1.i_2.d)
			val setKeyHash = q1.i_2.f
			if (composer.O || !r4.a_2.n(composer.K(), keyHash)) {
				androidx.activity.b_2.r(keyHash, composer, keyHash, setKeyHash)
			}
			q.n_2.i(0, content, o2_2(composer), composer, 2058660585)
			val label = "ALTRE INFO"
			val textColor = s_2.f
			val bold = b2.l_2.n
			val labelSize = r4.a_2.p0(14)
			o0_2.b(label, null, textColor, labelSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
			// The value read here decides the branch below; only an exact match with label, case
			// and spaces included, draws the underline.
			val selectedTab = DetailsActivityKt.`DetailsScreen$lambda$18`(selectedTabState)
			// Underline under the selected tab, empty space otherwise
			if (selectedTab == label) {
				composer.U(-267048782)
				val indicatorHeight = d_2.d(modifier, 3f)
				val indicatorSize = d_2.k(indicatorHeight, 40f)
				val indicatorShape = a0.g_2.a(2f)
				val indicatorClip = androidx.compose.ui.draw.a_2.a(indicatorSize, indicatorShape)
				val indicatorColor = PurplePrimary
				val backgroundShape = b1.n_2.a
				v.n_2.a(androidx.compose.foundation.a_2.e(indicatorClip, indicatorColor, backgroundShape), composer, 0)
			} else {
				composer.U(-267048597)
				// The placeholder passes the same 3f value as the underline's height above.
				val placeholder = d_2.d(modifier, 3f)
				c_2.c(placeholder, composer)
			}
			composer.t(false)
			q.n_2.k(composer, false, true, false, false)
		} else {
			x0_2.d0()
		}
	}
}
