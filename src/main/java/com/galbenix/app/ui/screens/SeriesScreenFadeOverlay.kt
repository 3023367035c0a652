package com.galbenix.app.ui.screens

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Masks the drawn content: hidden down to 38% of the height, fully visible from 42% on
internal val SeriesScreenFadeOverlay: ContentDrawScope.() -> Unit = {
    drawContent()
    drawRect(
        brush = Brush.verticalGradient(
            0f to Color.Transparent,
            0.38f to Color.Transparent,
            0.42f to Color.Black
        ),
        blendMode = BlendMode.DstIn
    )
}
