/*
 * A horizontally scrolling top bar for a TV app: TopNavigationBar builds a list of six screen
 * entries and drops the Live entry when packageType is "base". It renders each remaining entry as
 * a TopNavItem pill inside a TvLazyRow. Selection is not stored here. The caller passes
 * currentScreen and receives clicks through onScreenSelected, so the bar redraws whenever that
 * value changes. Each pill animates its colors toward the selected or unselected look over 300 ms,
 * and switches to the surface's focused colors and a 1.1x scale while the remote focuses it.
 */
package com.torvelin.app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.galbenix.app.ui.Screen
import com.galbenix.app.ui.theme.PurplePrimary

@Composable
private fun TopNavItem(
    title: String,
    icon: ImageVector,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    
    // The container fades to PurplePrimary when selected and to transparent otherwise; the label
    // only names the animation for tooling.
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) PurplePrimary else Color.Transparent,
        animationSpec = tween(300),
        label = "containerColor"
    )
    
    val contentColor by animateColorAsState(
        targetValue = if (isSelected) Color.White else Color.LightGray,
        animationSpec = tween(300),
        label = "contentColor"
    )
    
    // The focused colors replace the animated ones while the item holds focus, so a focused but
    // unselected pill shows PurplePrimary at 80% alpha with white content. CircleShape on a wide
    // row gives the pill its rounded ends.
    Surface(
        modifier = Modifier.onFocusChanged { isFocused = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = backgroundColor,
            contentColor = contentColor,
            focusedContainerColor = PurplePrimary.copy(alpha = 0.8f),
            focusedContentColor = Color.White
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = title,
                tint = LocalContentColor.current,
                modifier = Modifier.size(20.dp)
            )
            
            Spacer(modifier = Modifier.width(8.dp))
            
            Text(
                text = title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

@Composable
fun TopNavigationBar(
    currentScreen: Screen,
    packageType: String = "full",
    onScreenSelected: (Screen) -> Unit
) {
    // The order of this list is the left-to-right order of the tabs.
    val allItems = listOf(
        Screen.Live to Triple("Live", Icons.Filled.Tv, "Canali Live"),
        Screen.Film to Triple("Film", Icons.Filled.Movie, "Film"),
        Screen.SerieTV to Triple("Serie TV", Icons.Filled.Theaters, "Serie TV"),
        Screen.Cerca to Triple("Cerca", Icons.Filled.Search, "Cerca"),
        Screen.Preferiti to Triple("Preferiti", Icons.Filled.Favorite, "Preferiti"),
        Screen.Account to Triple("Account", Icons.Filled.Person, "Account")
    )

    // The "base" package hides the Live tab
    val items = if (packageType == "base") {
        // Any other packageType, including the default "full", keeps all six tabs; "base" leaves
        // five, starting with Film.
        allItems.filter { it.first != Screen.Live }
    } else {
        allItems
    }

    // With spacedBy and CenterHorizontally, the pills sit 16 dp apart and are centered when they
    // fit the width; otherwise the row scrolls within the 50 dp side padding.
    TvLazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        contentPadding = PaddingValues(horizontal = 50.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, alignment = Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keying by the Screen's name keeps each tab's identity when Live is filtered out and
        // indices shift, so Film stays "Film" rather than index 1 becoming index 0. The names must
        // therefore be unique.
        items(items.size, key = { items[it].first.name }) { index ->
            val (screen, item) = items[index]
            val (title, icon) = item
            // A tab is selected only when its Screen equals currentScreen. If currentScreen is
            // Live under the "base" package, no tab is highlighted.
            TopNavItem(
                title = title,
                icon = icon,
                isSelected = currentScreen == screen,
                onClick = { onScreenSelected(screen) }
            )
        }
    }
}
