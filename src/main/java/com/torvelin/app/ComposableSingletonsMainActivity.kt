package com.torvelin.app

import com.torvelin.app.ui.MainAppStructure
import com.torvelin.app.ui.theme.TorveLinTheme

import j0.n_2
import j0.r_2

import r0.b_2

import s4.e_2

/**
 * Wraps the root layout in the app theme. The lambdas are stored once so the content reference
 * stays stable.
 */
internal object `ComposableSingletons$MainActivityKt` {
    internal val lambda_1: e_2 = b_2(1703908106, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        // Calls composer with 0 changed flags, so MainAppStructure works out by itself whether it
        // can skip.
        MainAppStructure(composer, 0)
    }, false)

    internal val lambda_2: e_2 = b_2(-598498777, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        // Passes lambda_1 as the theme content. The value 6 marks that argument as static.
        TorveLinTheme(`ComposableSingletons$MainActivityKt`.lambda_1, composer, 6)
    }, false)
}
