package com.galbenix.app.ui.screens

import androidx.compose.ui.platform.u1_2
import androidx.compose.ui.platform.u2_2

import b0.z0_2

import j0.h1_2

import kotlin.jvm.internal.l_2

import z0.e_2
import z0.g_2

/**
 * Runs when the search field's keyboard action fires: hides the soft keyboard if a controller
 * exists, leaves editing mode, then moves focus down off the field.
 */
internal class ClearFocusAction(
    private val keyboardController: u2_2?,
    private val focusManager: e_2,
    private val isEditingDelegate: h1_2<Boolean>
) : l_2(1), (z0_2) -> Unit {
    override operator fun invoke(p1: z0_2) {
        (keyboardController as u1_2?)?.a()
        setIsEditing(isEditingDelegate, false)
        (focusManager as g_2).b(6) // FocusDirection.Down
    }
}
