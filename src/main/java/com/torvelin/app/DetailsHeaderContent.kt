/*
 * Lays out the details header for one TmdbItem: a column holding the item's displayTitle in bold,
 * then a row of metadata. The row shows a match percentage derived from voteAverage and the year.
 * It also shows a fixed "13+" badge on a tinted rounded background, either "Serie TV" or a fixed
 * "1h 39m" depending on isSeries(), and an outlined "HD" badge, with 12f spacers between them.
 * Each nested block repeats the same setup around composer.a and calls q.n_2.i once with a
 * matching q.n_2.k later, so that pairing must be kept when adding or moving elements.
 */
package com.torvelin.app

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2
import b1.u0_2

import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.ui.theme.PurplePrimary

import j0.e_2
import j0.n_2
import j0.o2_2
import j0.r_2

import t3.t_2

import u3.o0_2

import v.n0_2
import v.u_2

import v0.b_2

internal class DetailsHeaderContent(
	private val item: TmdbItem,
) : (t_2, n_2, Int) -> Unit {
	override fun invoke(
		scope: t_2,
		parentComposer: n_2,
		changed: Int,
	) {
		val composer = parentComposer as r_2
		// Returns after composer.P() when the changed bits masked with 0x51 equal 16 and
		// composer.B() is true; nothing from the item is read in that case.
		if ((changed and 0x51) == 16 && composer.B()) {
			composer.P()
			return
		}
		val currentItem = item
		val headerMod =
			c_2.m(
				v0.n_2.b,
				56f,
				0.0f,
				2,
			)
		// Column: title, then the metadata row
		composer.U(-483455358)
		val columnPolicy = u_2.a(v.i_2.c, b_2.r, composer)
		composer.U(-1323940314)
		val columnKeyHash = composer.P
		val columnLocals = composer.p()
		val nodeFactory = q1.i_2.b
		val columnContent = androidx.compose.ui.layout.a_2.h(headerMod)
		val columnApplier = composer.a
		// Each nested block below repeats this check on composer.a; when it is not an e_2,
		// x0_2.d0() runs in place of that block's content.
		if (columnApplier is e_2) {
			composer.X()
			if (composer.O) {
				composer.o(nodeFactory)
			} else {
				composer.j0()
			}
			x0_2.t0(composer, columnPolicy, q1.i_2.e)
			x0_2.t0(composer, columnLocals, q1.i_2.d)
			val setKeyHash = q1.i_2.f
			if (composer.O || !r4.a_2.n(composer.K(), columnKeyHash)) {
				androidx.activity.b_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
			}
			q.n_2.i(0, columnContent, o2_2(composer), composer, 2058660585)
			val title = currentItem.displayTitle
			val textColor = s_2.f
			val bold = b2.l_2.n
			val titleSize = r4.a_2.p0(40)
			val titleModifier = d_2.l(c_2.n(c_2.i(-2f), 0.0f, 0.0f, 0.0f, 10f, 7), Float.NaN, 800f)
			o0_2.b(title, titleModifier, textColor, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200112, 0, 65488)
			val end = b_2.p
			composer.U(693286680)
			val rowPolicy = n0_2.a(v.i_2.a, end, composer)
			composer.U(-1323940314)
			val rowKeyHash = composer.P
			val rowLocals = composer.p()
			val rowContent = androidx.compose.ui.layout.a_2.h(c_2.n(v0.n_2.b, 0.0f, 0.0f, 0.0f, 20f, 7))
			val rowApplier = composer.a
			if (rowApplier is e_2) {
				composer.X()
				if (composer.O) {
					composer.o(nodeFactory)
				} else {
					composer.j0()
				}
				x0_2.t0(composer, rowPolicy, q1.i_2.e)
				x0_2.t0(composer, rowLocals, q1.i_2.d)
				val rowSetKeyHash = q1.i_2.f
				if (composer.O || !r4.a_2.n(composer.K(), rowKeyHash)) {
					androidx.activity.b_2.r(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
				}
				q.n_2.i(0, rowContent, o2_2(composer), composer, 2058660585)
				// Vote average shown as a percentage
				val voteAverage = currentItem.voteAverage
				// voteAverage is brought to a 0-100 scale by multiplying by 10 and truncating
				// toward zero: 7.35 gives 73.5 and then 73, shown as "73% Match"; null gives 0.
				val matchScore =
					if (voteAverage != null) {
						(voteAverage.toDouble() * 10).toInt()
					} else {
						0
					}
				// composer.U(147411717) and composer.t(false) bracket the conditional, so both run
				// whether or not the match text is drawn.
				composer.U(147411717)
				// Only a positive score draws the text and its 12f spacer; 0.05 gives 0.5,
				// truncated to 0, and is skipped like null, as is any negative average.
				if (matchScore > 0) {
					val matchText = "$matchScore% Match"
					val matchColor = PurplePrimary
					val matchSize = r4.a_2.p0(14)
					val matchWeight = b2.l_2.m
					o0_2.b(matchText, null, matchColor, matchSize, null, matchWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200064, 0, 65490)
					c_2.c(d_2.k(v0.n_2.b, 12f), composer)
				}
				composer.t(false)
				var year = currentItem.year
				// An empty year string is replaced by the fixed text "2024"; any other string,
				// even one made only of spaces, is shown as it is.
				if (year.length == 0) {
					year = "2024"
				}
				val yearColor = s_2.b(textColor, 0.9f)
				val yearSize = r4.a_2.p0(14)
				o0_2.b(year, null, yearColor, yearSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3456, 0, 65522)
				c_2.c(d_2.k(v0.n_2.b, 12f), composer)
				// Age rating badge
				val ratingBackground = s_2.b(textColor, 0.1f)
				val ratingModifier = c_2.l(androidx.compose.foundation.a_2.e(v0.n_2.b, ratingBackground, a0.g_2.a(4f)), 6f, 2f)
				composer.U(733328855)
				// The rating badge's block is paired on its own: its q.n_2.i call is matched by
				// the q.n_2.k right after the "13+" text, before the spacer, duration and HD badge
				// are emitted.
				val ratingPolicy = v.n_2.c(b_2.h, false, composer)
				composer.U(-1323940314)
				val ratingKeyHash = composer.P
				val ratingLocals = composer.p()
				val ratingContent = androidx.compose.ui.layout.a_2.h(ratingModifier)
				val ratingApplier = composer.a
				if (ratingApplier is e_2) {
					composer.X()
					if (composer.O) {
						composer.o(nodeFactory)
					} else {
						composer.j0()
					}
					x0_2.t0(composer, ratingPolicy, q1.i_2.e)
					x0_2.t0(composer, ratingLocals, q1.i_2.d)
					val ratingSetKeyHash = q1.i_2.f
					if (composer.O || !r4.a_2.n(composer.K(), ratingKeyHash)) {
						androidx.activity.b_2.r(ratingKeyHash, composer, ratingKeyHash, ratingSetKeyHash)
					}
					q.n_2.i(0, ratingContent, o2_2(composer), composer, 2058660585)
					val modifier = v0.n_2.b
					val ratingText = "13+"
					val ratingColor = s_2.b(textColor, 0.9f)
					val ratingSize = r4.a_2.p0(12)
					val ratingWeight = b2.l_2.m
					o0_2.b(ratingText, null, ratingColor, ratingSize, null, ratingWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
					q.n_2.k(composer, false, true, false, false)
					c_2.c(d_2.k(modifier, 12f), composer)
					// The duration text never comes from the item: series show "Serie TV" and
					// every other item shows the fixed "1h 39m".
					val durationText = if (currentItem.isSeries()) "Serie TV" else "1h 39m"
					val durationColor = s_2.b(textColor, 0.9f)
					val durationSize = r4.a_2.p0(14)
					o0_2.b(durationText, null, durationColor, durationSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3456, 0, 65522)
					c_2.c(d_2.k(modifier, 12f), composer)
					// Outlined quality badge
					val borderWidth = 1f
					val borderColor = s_2.b(textColor, 0.4f)
					val borderShape = a0.g_2.a(4f)
					val borderBrush = u0_2(borderColor)
					// The same borderWidth value 1f is both the border width and the second
					// argument to c_2.l, with 4f as the first.
					val qualityModifier = c_2.l(BorderModifierNodeElement(borderWidth, borderBrush, borderShape), 4f, borderWidth)
					composer.U(733328855)
					val qualityPolicy = v.n_2.c(b_2.h, false, composer)
					composer.U(-1323940314)
					val qualityKeyHash = composer.P
					val qualityLocals = composer.p()
					val qualityContent = androidx.compose.ui.layout.a_2.h(qualityModifier)
					val qualityApplier = composer.a
					if (qualityApplier is e_2) {
						composer.X()
						if (composer.O) {
							composer.o(nodeFactory)
						} else {
							composer.j0()
						}
						x0_2.t0(composer, qualityPolicy, q1.i_2.e)
						x0_2.t0(composer, qualityLocals, q1.i_2.d)
						val qualitySetKeyHash = q1.i_2.f
						if (composer.O || !r4.a_2.n(composer.K(), qualityKeyHash)) {
							androidx.activity.b_2.r(qualityKeyHash, composer, qualityKeyHash, qualitySetKeyHash)
						}
						q.n_2.i(0, qualityContent, o2_2(composer), composer, 2058660585)
						val qualityText = "HD"
						val qualityColor = s_2.b(textColor, 0.9f)
						val qualitySize = r4.a_2.p0(10)
						o0_2.b(qualityText, null, qualityColor, qualitySize, null, bold, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
						// These three q.n_2.k calls match the three q.n_2.i calls still unpaired
						// at this point, for the quality box, the row and the column; adding or
						// removing a nesting level needs a matching change here.
						q.n_2.k(composer, false, true, false, false)
						q.n_2.k(composer, false, true, false, false)
						q.n_2.k(composer, false, true, false, false)
					} else {
						x0_2.d0()
					}
				} else {
					x0_2.d0()
				}
			} else {
				x0_2.d0()
			}
		} else {
			x0_2.d0()
		}
	}
}
