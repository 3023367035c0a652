/*
 * Draws grey placeholder text while the value is empty, then always draws the inner field, so the
 * typed text is laid out after the placeholder.
 */
package com.galbenix.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

class TvLoginFieldDecoration(
    private val value: String,
    private val placeholder: String,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        if (value.isEmpty()) {
            Text(placeholder, color = Color(0xFF555555), fontSize = 16.sp)
        }
        innerTextField()
    }
}
