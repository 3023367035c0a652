/*
 * Defines shared column content that fills the available area and centers a 20 dp white filled
 * heart icon in it.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val FavoriteBadgeContent: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The content description is null, so accessibility services treat the icon as decorative.
        androidx.tv.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
    }
}
