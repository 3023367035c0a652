package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.MaterialTheme
import app.home.HomeViewModel
import app.home.LiveViewModel
import app.home.LiveViewModelFactory
import app.home.SeriesReplayViewModel
import app.home.SeriesViewModel
import app.home.SessionViewModelFactory
import app.ui.components.SideMenu
import app.ui.screens2.FavoritesScreen
import app.ui.screens2.HomeScreen
import app.ui.screens2.LiveScreen
import app.ui.screens2.SearchScreen
import app.ui.screens2.SerieAReplayScreen
import app.ui.screens2.SeriesScreen
import com.galbenix.app.data.SessionManager

/**
 * Root of the main UI: a stack of tab sections with the SideMenu over them. The current tab, the
 * search key and one focus requester per tab are held here.
 */
@Composable
fun MainAppStructure() {
    val context = LocalContext.current
    // Remembered so the SessionManager is created once per composition rather than on every
    // recomposition.
    val sessionManager = remember { SessionManager(context) }
    // Lowercased here so SideMenu compares package types case-insensitively. It is re-read from
    // sessionManager on each recomposition.
    val packageType = sessionManager.getPackageType().lowercase()

    // Home is the starting tab. remember keeps the selection only while this composable stays
    // composed, so it resets when the activity is recreated.
    var currentTab by remember { mutableStateOf(MainTab.Home) }
    // Set only by the Serie B shortcut and cleared on every SideMenu selection. Null gives
    // LiveScreen no initial search.
    var searchKey by remember { mutableStateOf<String?>(null) }

    val homeRequester = remember { FocusRequester() }
    val liveRequester = remember { FocusRequester() }
    val filmRequester = remember { FocusRequester() }
    val serieTvRequester = remember { FocusRequester() }
    val preferitiRequester = remember { FocusRequester() }
    val searchRequester = remember { FocusRequester() }
    val replayRequester = remember { FocusRequester() }
    // Passed to every screen and to SideMenu as the shared fallback for focus.
    val defaultRequester = remember { FocusRequester() }

    // Preferiti has no branch of its own and falls through to the else case. Its requester is
    // attached to the shared favourites/search container rather than to a screen.
    val selectedTabRequester = remember(currentTab) {
        // Keyed on currentTab, so this is re-evaluated only when the tab changes. SideMenu and the
        // focus effect below both use the result.
        when (currentTab) {
            MainTab.Home -> homeRequester
            MainTab.Live -> liveRequester
            MainTab.Film -> filmRequester
            MainTab.SerieTV -> serieTvRequester
            MainTab.Cerca -> searchRequester
            MainTab.SerieAReplay -> replayRequester
            else -> preferitiRequester // Fallback per Preferiti
        }
    }

    // This restarts whenever currentTab changes, cancelling any focus request still pending for
    // the previous tab.
    LaunchedEffect(currentTab) {
        // Moves focus into the newly selected tab's screen each time the tab changes.
        FocusRequestDelay(selectedTabRequester)
    }

    // Remembered, so every view model it creates gets the same SessionManager.
    val sessionFactory = remember { SessionViewModelFactory(sessionManager) }
    // The factory is rebuilt on every recomposition, but viewModel() consults it only when no
    // instance exists yet in the store.
    val liveFactory = LiveViewModelFactory(context)
    // viewModel() returns the stored instance on later compositions, so the LiveViewModel init
    // load runs once per store owner.
    val liveViewModel: LiveViewModel = viewModel(factory = liveFactory)

    // One HomeViewModel backs both the Home and Film screens, which differ only by
    // categoriaFiltro.
    val homeViewModel: HomeViewModel = viewModel(factory = sessionFactory)
    // Both view models are requested whatever the current tab, so their init loads start when this
    // screen first composes, not when their tab is opened.
    val seriesViewModel: SeriesViewModel = viewModel(factory = sessionFactory)
        
    // Visibility of each section
    val isHome = currentTab == MainTab.Home
    val isLive = currentTab == MainTab.Live
    val isFilm = currentTab == MainTab.Film
    val isSerieTV = currentTab == MainTab.SerieTV
    val isReplay = currentTab == MainTab.SerieAReplay
    // Cerca and Preferiti share one section box, so a single flag decides whether it can take
    // focus.
    val isCercaOrPreferiti = currentTab == MainTab.Cerca || currentTab == MainTab.Preferiti

    // Children are drawn in declaration order, so the SideMenu declared last sits above every
    // section. Its onTabSelected clears searchKey, so a manual switch to Live does not reapply an
    // earlier search.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // SEZIONE ROOT - Tutte le sezioni sono allo stesso livello della gerarchia
        // Le sezioni nascoste restano composte ma non vengono posizionate
        
        // TV SECTION
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isLive; onEnter = { if (!isLive) cancelFocusChange() } }
                .focusGroup()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Every hidden section is still composed and measured but only placed when its
                    // tab is active, so its scroll and list state survive tab switches. The
                    // onEnter check above keeps D-pad focus and focus requests from entering a
                    // section that is not on screen.
                    layout(placeable.width, placeable.height) {
                        if (isLive) placeable.place(0, 0)
                    }
                }
        ) {
            // This screen receives liveViewModel under the homeViewModel parameter name.
            // initialSearch changes only through searchKey.
            LiveScreen(
                homeViewModel = liveViewModel,
                selectedTabRequester = liveRequester,
                initialSearch = searchKey
            )
        }

        // HOME SECTION
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isHome; onEnter = { if (!isHome) cancelFocusChange() } }
                .focusGroup()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        if (isHome) placeable.place(0, 0)
                    }
                }
        ) {
            // A league shortcut's action picks the tab; for Live it sets searchKey first, so
            // LiveScreen receives the new initialSearch in the same recomposition as the tab change.
            HomeScreen(
                viewModel = homeViewModel,
                title = "Home",
                requester = homeRequester,
                outerFocusRequester = defaultRequester,
                onLeagueClick = { action ->
                    when (action) {
                        "serie_a_replays" -> currentTab = MainTab.SerieAReplay
                        "serie_b_live" -> {
                            searchKey = "Serie B"
                            currentTab = MainTab.Live
                        }
                    }
                }
            )
        }

        // MOVIE SECTION
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isFilm; onEnter = { if (!isFilm) cancelFocusChange() } }
                .focusGroup()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        if (isFilm) placeable.place(0, 0)
                    }
                }
        ) {
            HomeScreen(
                viewModel = homeViewModel,
                title = "Cinema",
                requester = filmRequester,
                outerFocusRequester = defaultRequester
            )
        }

        // SERIE TV SECTION
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isSerieTV; onEnter = { if (!isSerieTV) cancelFocusChange() } }
                .focusGroup()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        if (isSerieTV) placeable.place(0, 0)
                    }
                }
        ) {
            SeriesScreen(seriesViewModel, serieTvRequester, defaultRequester)
        }

        // SERIE A REPLAY SECTION
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isReplay; onEnter = { if (!isReplay) cancelFocusChange() } }
                .focusGroup()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        if (isReplay) placeable.place(0, 0)
                    }
                }
        ) {
            SerieAReplayScreen(replayRequester, defaultRequester)
        }

        // PREFERITI / CERCA SECTION (Logica dinamica)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusProperties { canFocus = isCercaOrPreferiti }
                .focusGroup()
                .focusRequester(preferitiRequester)
        ) {
            // Unlike the other sections, search and favourites are composed only while their tab
            // is active. Leaving either tab drops its composable state, and for any other tab this
            // box stays empty.
            when (currentTab) {
                MainTab.Cerca -> {
                    SearchScreen(
                        selectedTabRequester = searchRequester,
                        fallbackRequester = defaultRequester
                    )
                }
                MainTab.Preferiti -> {
                    // The view model comes from the current ViewModelStoreOwner, not from this
                    // branch. It therefore outlives the favourites composable when the user
                    // switches tabs.
                    val replayViewModel: SeriesReplayViewModel = viewModel(factory = sessionFactory)
                    // Every time Preferiti is entered, FavoritesScreen is composed again around
                    // this same view model instance.
                    FavoritesScreen(replayViewModel)
                }
                else -> {}
            }
        }


        // OVERLAYS
        SideMenu(
            drawerValue = DrawerValue.Closed,
            activeTab = currentTab,
            packageType = packageType,
            onTabSelected = { tab ->
                searchKey = null
                currentTab = tab
            },
            selectedTabRequester = selectedTabRequester,
            fallbackRequester = defaultRequester
        )
    }
}
