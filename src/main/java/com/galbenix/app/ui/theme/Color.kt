/*
 * Top-level Compose Color constants, written as 0xAARRGGBB longs, for the app's backgrounds,
 * accents and text.
 */
package com.galbenix.app.ui.theme

import androidx.compose.ui.graphics.Color

val BlackBackground = Color(0xFF0A0515)
val PurpleDark = Color(0xFF1E0B2D)
val PurplePrimary = Color(0xFF8A2BE2)
val PurpleLight = Color(0xFFB066FF)
val GrayText = Color(0xFFAAAAAA)
val WhiteText = Color(0xFFEEEEEE)
val Surface = Color(0xFF16161E)
