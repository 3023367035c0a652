package com.galbenix.app.ui.screens

import j0.h1_2

import kotlin.jvm.internal.l_2

import z0.o_2
import z0.p_2

internal class FocusStateListener(
    private val hasGainedFocusDelegate: h1_2<Boolean>,
    private val isEditingDelegate: h1_2<Boolean>
) : l_2(1), (o_2) -> Unit {
    /**
     * On gaining focus, only the gained flag is set; editing stays as it is.
     */
    override operator fun invoke(p1: o_2) {
        when {
            (p1 as p_2).b() -> setHasGainedFocus(hasGainedFocusDelegate, true)
            // Only a loss of focus after focus was gained resets state, so the first unfocused
            // callback at setup does not clear editing.
            SearchFocusHelper.hasGainedFocus(hasGainedFocusDelegate) -> {
                setIsEditing(isEditingDelegate, false)
                setHasGainedFocus(hasGainedFocusDelegate, false)
            }
        }
    }
}
