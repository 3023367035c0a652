/*
 * Draws one search result as a row, with the poster on the left and a column of three texts on the
 * right. All shown data comes from the TmdbItem passed in. The body runs unless the flag test
 * matches and composer.B() is true. The column repeats the row's setup sequence and reuses
 * factory1 and block1 from the row.
 */
package com.galbenix.app.ui.screens

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import coil.compose.SingletonAsyncImageKt

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

import j0.e_2
import j0.n_2
import j0.o2_2
import j0.r_2

import kotlin.jvm.internal.l_2

import v.i_2
import v.n0_2
import v.o0_2
import v.p0_2
import v.u_2
import v.v_2

import v0.b_2

/**
 * Holds a single item; each invocation renders from the item's current property values.
 */
internal class SearchResultCard(
    private val item: TmdbItem
) : l_2(3), (v_2, n_2?, Int) -> Unit {
    override operator fun invoke(p1: v_2, p2: n_2?, p3: Int) {
        val composer = p2 as r_2
        // With mask 81, the body is skipped only when the result is exactly 16 and composer.B() is
        // true; p3 = 17 masks to 17, so the card renders.
        if ((p3 and 81) == 16 && composer.B()) {
            composer.P()
        } else {
            // Every modifier chain below starts from this same base value.
            val modifier = v0.n_2.b
            // Row: poster on the left, texts on the right
            composer.U(693286680)
            val row1 = n0_2.a(
                i_2.a,
                b_2.o,
                composer
            )
            composer.U(-1323940314)
            val currentCompositeKeyHash1 = composer.P
            val currentCompositionLocalMap1 = composer.p()
            val factory1 = q1.i_2.b
            val replaceableComposition1 =
                androidx.compose.ui.layout.a_2.h(d_2.c)
            // If composer.a is not an e_2, d0 runs and a NullPointerException is thrown, so
            // nothing below executes.
            if (composer.a !is e_2) {
                x0_2.d0()
                throw NullPointerException()
            }
            composer.X()
            // composer.O chooses between passing factory1 to o and calling j0; the column repeats
            // the same branch.
            if (composer.O) {
                composer.o(factory1)
            } else {
                composer.j0()
            }
            x0_2.t0(
                composer,
                row1,
                q1.i_2.e
            )
            x0_2.t0(
                composer,
                currentCompositionLocalMap1,
                q1.i_2.d
            )
            val block1 = q1.i_2.f
            // block1 is run through q.e_2.h only when composer.O is set or the value from K
            // differs from the hash read before the block; an unchanged hash skips it.
            if (composer.O || composer.K() != currentCompositeKeyHash1) {
                q.e_2.h(
                    currentCompositeKeyHash1,
                    composer,
                    currentCompositeKeyHash1,
                    block1
                )
            }
            q.e_2.i(
                0,
                replaceableComposition1,
                o2_2(composer),
                composer,
                2058660585
            )
            val p = p0_2.a
            // getImageUrl may return null, in which case the poster falls back to a fixed
            // placeholder address, so AsyncImage never receives a null model.
            val imageUrl = TmdbRepository.getImageUrl(
                this.item.posterPath,
                "w200"
            ) ?: "https://via.placeholder.com/80x120"
            val displayTitle = this.item.displayTitle
            // As in Coil's AsyncImage, the second argument is the content description, here the
            // item's displayTitle; the modifier chain passes 80f and 1f along with a color built
            // from a fixed packed value.
            SingletonAsyncImageKt.AsyncImage_3HmZ8SU(
                imageUrl,
                displayTitle,
                androidx.compose.foundation.a_2.e(
                    d_2.b(
                        d_2.k(
                            modifier,
                            80f
                        ),
                        1f
                    ),
                    androidx.compose.ui.graphics.a_2.e(
                        4280427042L
                    ),
                    b1.n_2.a
                ),
                null,
                null,
                null,
                o1.l_2.a,
                0f,
                null,
                0,
                composer,
                1573248,
                952
            )
            // modifier2 is the only modifier built for the column, combining p with the base chain
            // and the values 1f and 12f.
            val modifier2 = o0_2.a(
                p,
                c_2.k(
                    d_2.b(
                        modifier,
                        1f
                    ),
                    12f
                )
            )
            // Column with title, type/year and overview
            composer.U(-483455358)
            val column2 = u_2.a(
                i_2.e,
                b_2.r,
                composer
            )
            // The column uses the same -1323940314 and 2058660585 values as the row and differs
            // only in column2 and modifier2.
            composer.U(-1323940314)
            val currentCompositeKeyHash2 = composer.P
            val currentCompositionLocalMap2 = composer.p()
            val replaceableComposition2 =
                androidx.compose.ui.layout.a_2.h(
                    modifier2
                )
            // This is the same e_2 check as for the row; a mismatch throws before the column is
            // built.
            if (composer.a !is e_2) {
                x0_2.d0()
                throw NullPointerException()
            }
            composer.X()
            if (composer.O) {
                composer.o(factory1)
            } else {
                composer.j0()
            }
            x0_2.t0(
                composer,
                column2,
                q1.i_2.e
            )
            x0_2.t0(
                composer,
                currentCompositionLocalMap2,
                q1.i_2.d
            )
            if (composer.O || composer.K() != currentCompositeKeyHash2) {
                q.e_2.h(
                    currentCompositeKeyHash2,
                    composer,
                    currentCompositeKeyHash2,
                    block1
                )
            }
            q.e_2.i(
                0,
                replaceableComposition2,
                o2_2(composer),
                composer,
                2058660585
            )
            val p0 = r4.a_2.p0(
                16
            )
            // The title is the item's displayTitle, the same string used as the poster's content
            // description.
            u3.o0_2.b(
                this.item.displayTitle,
                c_2.n(
                    modifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    4f,
                    7
                ),
                s_2.f,
                p0,
                null,
                b2.l_2.l,
                null,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1,
                null,
                null,
                composer,
                200112,
                3120,
                55248
            )
            // Only an exact "movie" media type maps to Film; any other value, such as "tv", is
            // labelled Serie TV.
            val t = if (this.item.mediaType == "movie") {
                "Film"
            } else {
                "Serie TV"
            }
            val year = this.item.year
            // An empty year becomes N/A, so a movie without a year reads "Film • N/A"; otherwise
            // the year string is used as given.
            val yearText = if (year.length == 0) {
                "N/A"
            } else {
                year
            }
            u3.o0_2.b(
                "$t • $yearText",
                c_2.n(
                    modifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    8f,
                    7
                ),
                s_2.b(
                    s_2.f, 0.6f
                ),
                r4.a_2.p0(12),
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
                composer,
                3504,
                0,
                65520
            )
            // A null overview is replaced by "Nessuna trama disponibile", so the third text never
            // receives null.
            u3.o0_2.b(
                this.item.overview ?: "Nessuna trama disponibile",
                null,
                s_2.b(
                    s_2.f, 0.6f
                ),
                r4.a_2.p0(13),
                null,
                null,
                null,
                0L,
                null,
                null,
                r4.a_2.p0(18),
                2,
                false,
                2,
                null,
                null,
                composer,
                3456,
                3126,
                54258
            )
            // These two identical calls correspond to the two nested layout blocks started above,
            // the column and the row.
            q.e_2.k(composer, false, true, false, false)
            q.e_2.k(composer, false, true, false, false)
        }
    }
}
