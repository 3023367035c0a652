/*
 * Builds the app's main shell. It reads the package type from a SessionManager to pick the
 * starting tab, draws a dark background with two purple radial glows, and stacks a top navigation
 * bar above a content area. The bar's callback writes into the remembered currentScreen state,
 * which recomposes the content. Live, Film and SerieTV stay composed at all times and are only
 * hidden, so their screen state survives tab switches. Cerca and Preferiti are composed only while
 * selected.
 */
package com.torvelin.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import app.home.SessionViewModelFactory
import app.home.LiveViewModelFactory
import app.ui.screens2.FavoritesScreen
import app.ui.screens2.LiveScreen
import com.galbenix.app.data.SessionManager
import com.galbenix.app.ui.Screen
import com.galbenix.app.ui.screens.SearchScreen
import com.galbenix.app.ui.theme.BlackBackground
import com.torvelin.app.ui.components.TopNavigationBar
import com.torvelin.app.ui.screens.HomeScreen
import com.torvelin.app.ui.screens.SeriesScreen
import app.home.SeriesReplayViewModel
import com.galbenix.app.viewmodel.HomeViewModel
import app.home.LiveViewModel
import app.home.SeriesViewModel

@Composable
fun MainAppStructure() {
    val context = LocalContext.current
    // remember keeps one SessionManager across recompositions, so the factories and ViewModels
    // built from it below all see the same instance.
    val sessionManager = remember { SessionManager(context) }
    // Lowercasing makes the "base" check ignore case. This line runs on every recomposition, but
    // only its first result seeds currentScreen.
    val packageType = sessionManager.getPackageType().lowercase()

    // For example, "BASE" becomes "base" and the app opens on Film, while any other value opens on
    // Live. Because remember keeps the first state, a later package type change does not reset the
    // chosen tab.
    var currentScreen by remember {
        mutableStateOf(
            if (packageType == "base") Screen.Film else Screen.Live
        )
    }

    // Sfondo globale con gradiente
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // The solid fill is painted first so both glows blend over it rather than over
                // whatever lies behind the Box.
                drawRect(color = BlackBackground)
                // This glow is centred on the top-left corner with a radius of 70% of the width.
                // On a 1000px-wide screen it reaches 700px and fades to fully transparent at its
                // edge.
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0x404A148C),
                            Color(0x154A148C),
                            Color(0x004A148C)
                        ),
                        center = Offset(0f, 0f),
                        radius = size.width * 0.7f
                    ),
                    radius = size.width * 0.7f,
                    center = Offset(0f, 0f)
                )
                // This glow is centred on the bottom-right corner with a radius of 80% of the
                // width. It is drawn after the first, so it paints over it where they overlap.
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0x30311B92),
                            Color(0x10311B92),
                            Color(0x00311B92)
                        ),
                        center = Offset(size.width, size.height),
                        radius = size.width * 0.8f
                    ),
                    radius = size.width * 0.8f,
                    center = Offset(size.width, size.height)
                )
            }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // Top Navigation
            TopNavigationBar(
                currentScreen = currentScreen,
                packageType = packageType,
                onScreenSelected = { screen -> currentScreen = screen }
            )

            // Contenitore delle schermate sotto la barra di navigazione
            Box(modifier = Modifier.fillMaxSize().weight(1f)) {
                // Create shared ViewModels
                val torveLinFactory =
                    remember { SessionViewModelFactory(sessionManager) }

                // The factory is rebuilt on every recomposition without remember. viewModel()
                // consults it only when no LiveViewModel exists yet in the owner's store, and it
                // returns the stored instance afterwards.
                val liveFactory = LiveViewModelFactory(context)
                val liveViewModel: LiveViewModel =
                    androidx.lifecycle.viewmodel.compose.viewModel(factory = liveFactory)
                // The shared factory builds the series and favourites ViewModels; the home one
                // is built here from the same SessionManager.
                val homeViewModel: HomeViewModel =
                    androidx.lifecycle.viewmodel.compose.viewModel { HomeViewModel(sessionManager) }
                // seriesViewModel and the favourites one share torveLinFactory but have different
                // classes. The store keys them apart, so each gets its own instance.
                val seriesViewModel: SeriesViewModel =
                    androidx.lifecycle.viewmodel.compose.viewModel(factory = torveLinFactory)

                // Screens: ogni schermata resta composta (preserva scroll/stato) e viene
                // nascosta via graphicsLayer con offset enorme quando il tab non è attivo.
                val isLive = currentScreen == Screen.Live
                val isFilm = currentScreen == Screen.Film
                val isSerie = currentScreen == Screen.SerieTV

                // An inactive screen only gets alpha 0 and a 10000px shift in its graphics layer.
                // It is still measured at full size and stays composed, which keeps its remembered
                // state.
                Box(modifier = Modifier.fillMaxSize().graphicsLayer {
                    alpha = if (isLive) 1f else 0f
                    translationX = if (isLive) 0f else 10000f
                }) {
                    // The FocusRequester is remembered so the same requester is passed on each
                    // recomposition.
                    LiveScreen(homeViewModel = liveViewModel, selectedTabRequester = remember { FocusRequester() }, initialSearch = null)
                }

                Box(modifier = Modifier.fillMaxSize().graphicsLayer {
                    alpha = if (isFilm) 1f else 0f
                    translationX = if (isFilm) 0f else 10000f
                }) {
                    HomeScreen(viewModel = homeViewModel)
                }

                Box(modifier = Modifier.fillMaxSize().graphicsLayer {
                    alpha = if (isSerie) 1f else 0f
                    translationX = if (isSerie) 0f else 10000f
                }) {
                    SeriesScreen(viewModel = seriesViewModel)
                }

                // Schermate diverse: montate solo quando il tab è attivo
                when (currentScreen) {
                    // These three tabs are drawn by the layered boxes above, so this branch adds
                    // nothing.
                    Screen.Live, Screen.Film, Screen.SerieTV -> { /* gestite sopra, sempre composte */
                    }

                    Screen.Cerca -> {
                        // SearchScreen leaves composition when another tab is chosen, so anything
                        // it remembers is lost, unlike the three layered screens.
                        SearchScreen()
                    }

                    Screen.Preferiti -> {
                        // The ViewModel is requested only while this tab is shown. It lives in the
                        // owner's store, though, so later visits get the same instance back.
                        val favoritesViewModel: SeriesReplayViewModel =
                            androidx.lifecycle.viewmodel.compose.viewModel(factory = torveLinFactory)
                        FavoritesScreen(viewModel = favoritesViewModel)
                    }

                    // The account page (AccountScreen) is in neither version: only the raw
                    // composer singletons of its rows are, and they stay out of the build.
                    Screen.Account -> {
                    }

                    // Home and SerieAReplay are the main shell's tabs; the top bar never offers them.
                    else -> {
                    }
                }
            }
        }

    }
}
