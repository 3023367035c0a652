/*
 * Wraps the search field's inner content so that a placeholder text is drawn while the query is
 * empty. The query is read through the delegate each time the block runs. In that same branch, the
 * wrapped content p1 is invoked afterwards with the masked flags.
 */
package com.galbenix.app.ui.screens

import b1.s_2

import j0.n_2
import j0.p3_2
import j0.r_2

import kotlin.jvm.internal.l_2

import u3.o0_2

internal class SearchPlaceholderDecorator(
    private val queryDelegate: p3_2<String>
) : l_2(3), ((n_2?, Int) -> Unit, n_2?, Int) -> Unit {
    override operator fun invoke(p1: (n_2?, Int) -> Unit, p2: n_2?, p3: Int) {
        val composer = p2 as r_2
        var skippedPhase: Int = p3
        // When no bit of mask 14 is set in p3, 4 or 2 is added depending on the check of p1; for
        // example, p3 = 0 with a true check gives 4.
        if ((p3 and 14) == 0) {
            skippedPhase = p3 or if (composer.i(p1)) 4 else 2
        }
        // The body is skipped only when the flags masked with 91 equal 18 and composer.B() is
        // true; with skippedPhase 4, (4 and 91) is 0, so the body runs.
        if ((skippedPhase and 91) != 18 || !composer.B()) {
            composer.U(-209326021)
            // Placeholder shown only while the query is empty
            if (searchQuery(queryDelegate).isEmpty()) {
                o0_2.b(
                    "Cerca Film, Serie, Eventi...",
                    null,
                    s_2.b(s_2.f, 0.5f),
                    r4.a_2.p0(16),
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
                    3462,
                    0,
                    65522
                )
            }
            composer.t(false)
            // Only the bits selected by 0xE are passed on to the wrapped content.
            p1.invoke(composer, 0xE and skippedPhase)
        } else {
            composer.P()
        }
    }
}
