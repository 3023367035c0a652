package com.galbenix.app.ui.screens

import androidx.compose.ui.platform.u1_2
import androidx.compose.ui.platform.u2_2

import m4.f_2

import z0.l_2

/**
 * Must be called from a coroutine because of the delay; with no keyboard controller it only
 * requests focus.
 */
internal suspend fun requestFocusAndShowKeyboard(
    focusRequester: l_2,
    keyboardController: u2_2?
) {
    focusRequester.a()
    // Waits 100 ms after requesting focus so the field is focused before the keyboard is asked to
    // show.
    f_2.l(100L)
    (keyboardController as u1_2?)?.b()
}
