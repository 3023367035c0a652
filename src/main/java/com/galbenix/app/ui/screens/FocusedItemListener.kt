package com.galbenix.app.ui.screens

import j0.h1_2

import kotlin.jvm.internal.l_2

import z0.o_2
import z0.p_2

internal class FocusedItemListener(
    private val isFocusedDelegate: h1_2<Boolean>
) : l_2(1), (o_2) -> Unit {
    override operator fun invoke(p1: o_2) {
        // Mirrors the card's focus state into the remembered flag on every focus change.
        SearchResultsItems.setIsFocusedItem(isFocusedDelegate, (p1 as p_2).b())
    }
}
