/*
 * Renders a padded column whose first child is a row of two tab buttons. Only while the selected
 * tab is "PANORAMICA" does the column also show a heading and the item's overview text.
 * selectedTab is the shared state here: both click actions are built from it, and both button
 * colors and the text branch compare `DetailsScreen$lambda$18`(selectedTab) with the tab names.
 * Two boolean focus states are remembered and handed to the focus handlers. The U calls and the
 * closing calls are paired, so added children must keep that nesting.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import com.torvelin.app.data.models.TmdbItem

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
import v.n0_2
import v.u_2

import v0.b_2

// Column with the "PANORAMICA" / "ALTRE INFO" tab buttons and, on the overview tab, the plot text.
internal class DetailsTabsItem(
	private val item: TmdbItem,
	private val selectedTab: h1_2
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
	val modifier = d_2.l(c_2.m(base, 56f, 0.0f, 2), Float.NaN, 700f)
	val composerImpl = composer as r_2
	composerImpl.U(-483455358)
	val columnPolicy = u_2.a(i_2.c, b_2.r, composerImpl)
	composerImpl.U(-1323940314)
	val density = composerImpl.P
	val localMap = composerImpl.p()
	val constructor = q1.i_2.b
	val columnContent = androidx.compose.ui.layout.a_2.h(modifier)
	// The applier check is computed once here and reused for the nested row's node, because both
	// nodes go through the same composer.
	val validApplier = composerImpl.a is e_2
	if (!validApplier) {
		x0_2.d0()
		throw NullPointerException()
	}
	composerImpl.X()
	if (composerImpl.O) composerImpl.o(constructor) else composerImpl.j0()
	val setMeasurePolicy = q1.i_2.e
	x0_2.t0(composerImpl, columnPolicy, setMeasurePolicy)
	val setLocalMap = q1.i_2.d
	x0_2.t0(composerImpl, localMap, setLocalMap)
	val setHash = q1.i_2.f
	if (composerImpl.O || composerImpl.K() != density) androidx.activity.b_2.r(density, composerImpl, density, setHash)
	q.n_2.i(0, columnContent, o2_2(composerImpl), composerImpl, 2058660585)
	val bottomPadding = 16f
	// The row modifier starts from c_2.i(-12f) rather than base, then adds the 16 bottomPadding.
	// The plot text further down reuses the same 16.
	val rowModifier = c_2.n(c_2.i(-12f), 0.0f, 0.0f, 0.0f, bottomPadding, 7)
	composerImpl.U(693286680)
	val rowPolicy = n0_2.a(i_2.a, b_2.o, composerImpl)
	composerImpl.U(-1323940314)
	val density2 = composerImpl.P
	val localMap2 = composerImpl.p()
	val rowContent = androidx.compose.ui.layout.a_2.h(rowModifier)
	if (!validApplier) {
		x0_2.d0()
		throw NullPointerException()
	}
	composerImpl.X()
	if (composerImpl.O) composerImpl.o(constructor) else composerImpl.j0()
	x0_2.t0(composerImpl, rowPolicy, setMeasurePolicy)
	x0_2.t0(composerImpl, localMap2, setLocalMap)
	if (composerImpl.O || composerImpl.K() != density2) androidx.activity.b_2.r(density2, composerImpl, density2, setHash)
	q.n_2.i(0, rowContent, o2_2(composerImpl), composerImpl, 2058660585)
	composerImpl.U(147414257)
	var rememberedValue = composerImpl.K()
	val empty = m_2.h
	val policy = s3_2.a
	// A new state, starting false, is made only when the slot read equals m_2.h, and is passed to
	// g0. Later passes get the earlier object back instead.
	if (rememberedValue == empty) {
		rememberedValue = x0_2.m0(false, policy)
		composerImpl.g0(rememberedValue)
	}
	val overviewFocused = rememberedValue as h1_2
	// The second focus state follows the same create-if-empty pattern, reading its slot through
	// q.n_2.f with the next key.
	var rememberedValue2 = q.n_2.f(composerImpl, false, 147414342)
	if (rememberedValue2 == empty) {
		rememberedValue2 = x0_2.m0(false, policy)
		composerImpl.g0(rememberedValue2)
	}
	val otherInfoFocused = rememberedValue2 as h1_2
	var rememberedValue3 = q.n_2.f(composerImpl, false, 147414616)
	if (rememberedValue3 == empty) {
		// The focus handler is remembered as well, so it keeps wrapping the same overviewFocused
		// object.
		rememberedValue3 = DetailsTabsSwitchAction(overviewFocused)
		composerImpl.g0(rememberedValue3)
	}
	val overviewFocusHandler = rememberedValue3 as s4.c_2
	composerImpl.t(false)
	// Only the overview button gets the 24 spacing; the other-info modifier below is just the
	// focus wrapper on base.
	val overviewModifier = c_2.n(androidx.compose.ui.focus.a_2.t(base, overviewFocusHandler), 0.0f, 0.0f, 24f, 0.0f, 11)
	val cornerRadius = 12f
	val overviewShape = u3.e_2.d(a0.g_2.a(cornerRadius), 6)
	val noBorder = u3.b_2.d
	val overviewBorder = u3.e_2.a(noBorder, noBorder, composerImpl, 4)
	// The container is white at 15% alpha when "PANORAMICA" is selected and s_2.i otherwise. For
	// example, with "ALTRE INFO" selected this button uses s_2.i and the other button gets the
	// tinted white.
	val overviewContainer = if (`DetailsScreen$lambda$18`(selectedTab) == "PANORAMICA") s_2.b(s_2.f, 0.15f) else s_2.i
	val white = s_2.f
	val overviewColors = u3.e_2.b(overviewContainer, 0L, s_2.b(white, 0.15f), 0L, composerImpl, 384, 58)
	// Both buttons share the 1.05 scale, the radius-12 shape and the empty border. They differ in
	// click action, focus handler, spacing and label.
	val overviewScale = u3.e_2.c(1.05f, 5)
	composerImpl.U(147414488)
	var rememberedValue4 = composerImpl.K()
	if (rememberedValue4 == empty) {
		// The click action is remembered once and captures selectedTab, the same object the color
		// checks read.
		rememberedValue4 = SelectPanoramicaTabAction(selectedTab)
		composerImpl.g0(rememberedValue4)
	}
	val overviewClick = rememberedValue4 as s4.a_2
	composerImpl.t(false)
	f0.a_2.c(overviewClick, overviewModifier, null, overviewShape, overviewColors, overviewScale, overviewBorder, null, null,
		x0_2.P(composerImpl, 1587371127, DetailsTabsPanoramicaContent(selectedTab)), composerImpl, 805306374, 388)
	composerImpl.U(147416725)
	var rememberedValue5 = composerImpl.K()
	if (rememberedValue5 == empty) {
		rememberedValue5 = DetailsTabsOtherInfoAction(otherInfoFocused)
		composerImpl.g0(rememberedValue5)
	}
	val otherInfoFocusHandler = rememberedValue5 as s4.c_2
	composerImpl.t(false)
	val otherInfoModifier = androidx.compose.ui.focus.a_2.t(base, otherInfoFocusHandler)
	val otherInfoShape = u3.e_2.d(a0.g_2.a(cornerRadius), 6)
	val otherInfoBorder = u3.e_2.a(noBorder, noBorder, composerImpl, 4)
	val otherInfoContainer = if (`DetailsScreen$lambda$18`(selectedTab) == "ALTRE INFO") {
		s_2.b(white, 0.15f)
	} else {
		s_2.i
	}
	val otherInfoColors = u3.e_2.b(otherInfoContainer, 0L, s_2.b(white, 0.15f), 0L, composerImpl, 384, 58)
	val otherInfoScale = u3.e_2.c(1.05f, 5)
	composerImpl.U(147416597)
	var rememberedValue6 = composerImpl.K()
	if (rememberedValue6 == empty) {
		rememberedValue6 = SelectOtherInfoTabAction(selectedTab)
		composerImpl.g0(rememberedValue6)
	}
	val otherInfoClick = rememberedValue6 as s4.a_2
	composerImpl.t(false)
	f0.a_2.c(otherInfoClick, otherInfoModifier, null, otherInfoShape, otherInfoColors, otherInfoScale, otherInfoBorder, null, null,
		x0_2.P(composerImpl, 1034409120, DetailsTabsOtherInfoContent(selectedTab)), composerImpl, 805306374, 388)
	q.n_2.k(composerImpl, false, true, false, false)
	composerImpl.U(1452411618)
	// Only the "PANORAMICA" tab adds the "Trama" heading and the plot; with "ALTRE INFO" nothing
	// follows the buttons.
	if (`DetailsScreen$lambda$18`(selectedTab) == "PANORAMICA") {
		val semiBold = b2.l_2.m
		o0_2.b(
			"Trama",
			c_2.n(base, 0.0f, 0.0f, 0.0f, 6f, 7),
			white,
			r4.a_2.p0(15),
			null,
			semiBold,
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
			200118,
			0,
			65488)
		val overview = item.overview
		// Only a null overview falls back to the fixed message.
		val text = overview ?: "Nessuna descrizione disponibile per questo contenuto."
		o0_2.b(
			text,
			c_2.n(base, 0.0f, 0.0f, 0.0f, bottomPadding, 7),
			s_2.b(white, 0.8f),
			r4.a_2.p0(13),
			null,
			null,
			null,
			0L,
			null,
			null,
			r4.a_2.p0(20),
			2,
			false,
			4,
			null,
			null,
			composerImpl,
			3504,
			3126,
			54256)
	}
	// These calls stay after the optional plot text so that the text is emitted before the
	// column's content ends.
	q.n_2.k(composerImpl, false, false, true, false)
	composerImpl.t(false)
}

companion object {

	/**
	 * The getters cast the untyped state value, so a stored non-Boolean would fail at the cast.
	 */
	private fun isOverviewTabFocused(state: h1_2): Boolean = state.value as Boolean

	internal fun setOverviewTabFocused(state: h1_2, focused: Boolean) { state.value = focused }

	private fun isOtherInfoTabFocused(state: h1_2): Boolean = state.value as Boolean

	internal fun setOtherInfoTabFocused(state: h1_2, focused: Boolean) { state.value = focused }
}
}
