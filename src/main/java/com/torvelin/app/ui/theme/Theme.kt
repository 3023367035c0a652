package com.torvelin.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColorScheme(
    primary = PurplePrimary,
    onPrimary = WhiteText,
    secondary = PurpleLight,
    onSecondary = WhiteText,
    background = BlackBackground,
    onBackground = WhiteText,
    surface = PurpleDark,
    onSurface = WhiteText
)

@Composable
fun TorveLinTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorPalette,
        content = content
    )
}
