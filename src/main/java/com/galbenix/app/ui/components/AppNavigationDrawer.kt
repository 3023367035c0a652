/*
 * Draws a narrow TV side menu made of three stacked parts: a round profile button at the top, a
 * vertically centred column of icon-only navigation buttons, and a fixed gap at the bottom. The
 * navigation entries come from a fixed table of screens and are filtered by package type. Pressing
 * an entry passes its screen to the caller through onScreenSelected, and the caller supplies
 * currentScreen to mark which entry is selected. Session values are read once and remembered. An
 * optional focus requester sends D-pad right presses from every button into the content area.
 */
package com.galbenix.app.ui.components

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import coil.compose.AsyncImage
import com.galbenix.app.ProfileSelectionActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.ui.Screen
import com.galbenix.app.ui.theme.PurplePrimary

/**
 * The column is fixed at this width, so the 48dp menu buttons and the 52dp avatar surface fit
 * inside it with horizontal room for centring.
 */
private val COLLAPSED_WIDTH = 72.dp
private val EXPANDED_WIDTH = 280.dp
/**
 * Diameter of the clipped grey avatar disc; the 52dp focus surface around it leaves an 8dp ring
 * where the focused colour shows.
 */
private val AVATAR_SIZE = 36.dp

@Composable
fun SideMenuContent(
    drawerValue: DrawerValue,
    currentScreen: Screen,
    packageType: String = "full",
    onScreenSelected: (Screen) -> Unit,
    contentFocusRequester: FocusRequester? = null
) {
    // Each entry pairs a screen with a Triple of label, icon and a second string. Only the label
    // and icon are read when drawing, and the label becomes the icon's content description.
    val allItems = listOf(
        Screen.Home to Triple("Home", Icons.Filled.Home, "Home"),
        Screen.Cerca to Triple("Ricerca", Icons.Filled.Search, "Cerca"),
        Screen.Film to Triple("Cinema", Icons.Filled.Movie, "Film"),
        Screen.SerieTV to Triple("Entertainment", Icons.Filled.Theaters, "Serie TV"),
        Screen.Live to Triple("Canali TV", Icons.Filled.Tv, "Canali Live"),
        Screen.Preferiti to Triple("Preferiti", Icons.Filled.Favorite, "Preferiti")
    )

    // Only the exact string "base" drops the Live entry, giving five buttons. "full", any other
    // value, or a different case such as "Base" keeps all six.
    val menuItems = if (packageType == "base") {
        allItems.filter { it.first != Screen.Live }
    } else allItems

    val drawerWidth = COLLAPSED_WIDTH
    val context = LocalContext.current
    // remember keeps a single SessionManager and the two values read from it across
    // recompositions. They are not refreshed until this composable leaves and re-enters
    // composition, so a profile change made elsewhere shows up only after that.
    val sessionManager = remember { SessionManager(context) }
    val avatarUrl = remember { sessionManager.getAvatarUrl() }
    val profileName = remember { sessionManager.getProfileName() }

    // When a requester is given, right from any button in this menu jumps straight to that target
    // instead of the default geometric focus search. Without one, the plain Modifier leaves the
    // default search in place.
    val rightFocus = if (contentFocusRequester != null)
        Modifier.focusProperties { right = contentFocusRequester }
    else Modifier

    Column(
        modifier = Modifier
            .width(drawerWidth)
            .fillMaxHeight()
            .background(Color.Black.copy(alpha = 0.8f))
            .selectableGroup(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // === AVATAR IN ALTO ===
        Column(
            modifier = Modifier.padding(top = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Tapping the avatar starts ProfileSelectionActivity with an explicit intent. It does
            // not go through onScreenSelected, so the caller's screen state does not change.
            Surface(
                onClick = {
                    context.startActivity(
                        Intent(context, ProfileSelectionActivity::class.java)
                    )
                },
                modifier = Modifier
                    .size(52.dp)
                    .then(rightFocus),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = Color.Transparent,
                    contentColor = Color.White,
                    focusedContainerColor = PurplePrimary.copy(alpha = 0.25f),
                    focusedContentColor = Color.White,
                ),
                shape = ClickableSurfaceDefaults.shape(shape = CircleShape)
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(AVATAR_SIZE)
                            .clip(CircleShape)
                            .background(Color(0xFF333333)),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null or empty URL falls back to the generic icon, so AsyncImage only
                        // receives a non-empty string.
                        if (!avatarUrl.isNullOrEmpty()) {
                            AsyncImage(
                                model = avatarUrl,
                                contentDescription = "Profilo",
                                modifier = Modifier
                                    .size(AVATAR_SIZE)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // The 28dp icon centred on the 36dp disc leaves a 4dp grey margin on
                            // each side.
                            Icon(
                                imageVector = Icons.Filled.AccountCircle,
                                contentDescription = "Profilo",
                                modifier = Modifier.size(28.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }

        // === VOCI MENU (centrate) ===
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Buttons appear in the order of allItems after filtering, and the third string of
            // each Triple is ignored.
            menuItems.forEach { (screen, info) ->
                val (label, icon, _) = info
                // Selection is found by comparing Screen values. A selected item gets a
                // translucent purple background while unfocused, and focus replaces this with
                // solid purple.
                val isSelected = currentScreen == screen

                // Padding is applied before size, so each item takes 60dp of height: 6 + 48 + 6.
                Surface(
                    onClick = { onScreenSelected(screen) },
                    colors = ClickableSurfaceDefaults.colors(
                        containerColor = if (isSelected) PurplePrimary.copy(alpha = 0.3f) else Color.Transparent,
                        contentColor = if (isSelected) Color.White else Color.LightGray,
                        focusedContainerColor = PurplePrimary,
                        focusedContentColor = Color.White
                    ),
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .size(48.dp)
                        .then(rightFocus)
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(icon, label, modifier = Modifier.size(24.dp))
                    }
                }
            }
        }
        // Reserving 80dp here shrinks the weighted middle column, so the menu is centred in the
        // space between the avatar and this gap rather than in the full height.
        Spacer(Modifier.height(80.dp))
    }
}
