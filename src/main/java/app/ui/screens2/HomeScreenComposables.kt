/*
 * Builds the Home or Cinema browse screen from the view model's flows. It collects each list,
 * derives the hero items, the continue list and an ordered list of BrowseRows, and renders them in
 * a LazyColumn through HomeLazyListBuilder. title picks both the row layout and the Italian
 * labels. The selected-item and details states are created here and shared with the list items.
 * Focus is sent to the hero on the first non-empty data and after each change of the details flag.
 */
package app.ui.screens2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.home.HomeViewModel
import app.ui.home.BrowseRow
import app.ui.home.EdgeScrollSpec
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.delay

/**
 * Card width that is also passed to the league shortcuts row.
 */
val CardWidth = 120.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = viewModel(),
    title: String = "Home",
    requester: FocusRequester? = null,
    outerFocusRequester: FocusRequester? = null,
    onItemClick: (TmdbItem) -> Unit = {},
    onLeagueClick: (String) -> Unit = {},
) {
    // The State object is kept as well as its value, because HomeLazyListBuilder and the selection
    // effect read the current list through it.
    val trendingMoviesState = viewModel.trendingMovies.collectAsState()
    val trendingMovies = trendingMoviesState.value
    val trendingSeries = viewModel.trendingSeries.collectAsState().value
    val newReleases = viewModel.newReleases.collectAsState().value
    val continueWatchingMovies = viewModel.continueWatchingMovies.collectAsState().value
    val continueWatchingSeries = viewModel.continueWatchingSeries.collectAsState().value
    val isLoading = viewModel.isLoading.collectAsState().value
    val recommendations = viewModel.recommendations.collectAsState().value
    val topRatedMovies = viewModel.topRatedMovies.collectAsState().value
    val actionMovies = viewModel.actionMovies.collectAsState().value
    val comedyMovies = viewModel.comedyMovies.collectAsState().value
    val horrorMovies = viewModel.horrorMovies.collectAsState().value
    val sciFiMovies = viewModel.sciFiMovies.collectAsState().value
    val animationMovies = viewModel.animationMovies.collectAsState().value

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        onDispose { }
    }

    // Nothing is composed while a load is running and there are no trending movies. A finished
    // load with an empty list still renders the screen.
    if (isLoading && trendingMovies.isEmpty()) return

    // Hero carousel: first 12 trending movies
    val heroItems = remember(trendingMovies) {
        // With 30 trending movies the hero gets the first 12; with 5 it gets all 5.
        trendingMovies.take(12).ifEmpty { trendingMovies }
    }

    // On Home the continue row merges series and movies
    val continueItems = remember(continueWatchingMovies, continueWatchingSeries, title) {
        // On Home the rows are ordered by newest lastWatched across both kinds; any other title
        // shows only the movies, in the flow's order.
        if (title == "Home") {
            (continueWatchingSeries + continueWatchingMovies).sortedWith(compareByDescending { it.lastWatched })
        } else {
            continueWatchingMovies
        }
    }

    val rows = remember(
        title, continueItems, trendingMovies, trendingSeries, newReleases, recommendations,
        topRatedMovies, actionMovies, comedyMovies, horrorMovies, sciFiMovies, animationMovies,
    ) {
        buildList {
            // Row order is fixed as continue, trending, then row3, and an empty list adds no row,
            // so any of the three can end up first.
            if (continueItems.isNotEmpty()) add(BrowseRow("continue", if (title == "Home") "Continua a guardare" else "Film in Sospeso", continueItems, true))
            if (trendingMovies.isNotEmpty()) add(BrowseRow("trending", if (title == "Home") "Film per te" else "Film di Tendenza", trendingMovies, false))
            // The third row's list and label both depend on title: trending series on Home, new
            // releases otherwise.
            val items = if (title == "Home") trendingSeries else newReleases
            if (items.isNotEmpty()) {
                add(BrowseRow("row3", if (title == "Home") "Serie TV di Tendenza" else "Nuove Uscite", items, false))
            }
            // Only "Cinema" gets the extra rows; any other title that is not Home shows at most
            // the first three.
            if (title == "Cinema") {
                if (recommendations.isNotEmpty()) add(BrowseRow("recs", "Consigliati per te", recommendations, false))
                // Top 10 needs at least two trending movies and takes up to ten; for example, 4
                // movies give a row of four.
                if (trendingMovies.size > 1) add(BrowseRow("top10", "Top 10 Film Oggi", trendingMovies.take(10), false))
                // Each genre row uses its label as its key, which keeps the keys distinct from the
                // fixed keys above.
                listOf("Film Più Votati" to topRatedMovies, "Azione" to actionMovies, "Commedia" to comedyMovies, "Horror" to horrorMovies, "Fantascienza" to sciFiMovies, "Animazione" to animationMovies).forEach { (keyName, items) ->
                    if (items.isNotEmpty()) add(BrowseRow(keyName, keyName, items, false))
                }
            }
        }
    }

    val showDetails = remember { mutableStateOf(false) }
    val selectedItemState = remember { mutableStateOf<TmdbItem?>(null) }
    // Seeds the selection with the first continue item, else the first trending movie. It reruns
    // when either list changes but never replaces a selection that is already set.
    LaunchedEffect(continueItems, trendingMovies) {
        if (selectedItemState.value == null) {
            selectedItemState.value = continueItems.firstOrNull() ?: trendingMoviesState.value.firstOrNull()
        }
    }
    val localFocusRequester = remember { FocusRequester() }
    // A requester supplied by the caller replaces the local one, so the caller can focus the hero.
    val heroFocusRequester = requester ?: localFocusRequester
    val initialFocusDone = remember { mutableStateOf(false) }
    // initialFocusDone limits this to the first time hero items exist, although the effect reruns
    // whenever the list or the requester changes.
    LaunchedEffect(heroItems, requester) {
        if (heroItems.isNotEmpty() && !initialFocusDone.value) {
            heroFocusRequester.requestFocus()
            initialFocusDone.value = true
        }
    }
    // Runs on first composition and on every toggle of showDetails. The 300 ms delay outlasts the
    // 200 ms fade before the hero is asked for focus.
    LaunchedEffect(showDetails.value) { delay(300); heroFocusRequester.requestFocus() }
    val listFocusRequester = remember { FocusRequester() }
    val density = LocalDensity.current
    val threshold = remember(density) {
        // Converts 45 dp to pixels; for example, at density 2 the threshold is 90 px.
        with(density) { 45.dp.toPx() }
    }
    val edgeScrollSpec = remember(threshold) { EdgeScrollSpec(threshold) }

    // The content lambda ignores its target state, so a toggle of showDetails cross-fades between
    // two copies of the same list.
    AnimatedContent(
        targetState = showDetails.value,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn(animationSpec = tween(200)).togetherWith(fadeOut(animationSpec = tween(200))) },
        label = "home_browse",
    ) { _ ->
        val continueState = rememberUpdatedState(continueItems)
        CompositionLocalProvider(LocalBringIntoViewSpec provides edgeScrollSpec) {
            // outerFocusRequester, when given, replaces listFocusRequester as the grid target; the
            // continue list is passed in the secondState position.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = HomeLazyListBuilder(
                    rows,
                    heroItems,
                    heroFocusRequester,
                    outerFocusRequester ?: listFocusRequester,
                    trendingMoviesState,
                    continueState,
                    selectedItemState,
                    showDetails,
                    title == "Home",
                    onLeagueClick,
                ),
            )
        }
    }
}

/**
 * Passes every argument unchanged to the components PosterCard; when onFocus is omitted, the
 * shared no-op callback is used.
 */
@Composable
fun PosterCard(
    item: TmdbItem,
    focused: Boolean = false,
    onFocus: () -> Unit = NoOpFocusCallback,
    onClick: () -> Unit,
) { app.ui.components.PosterCard(item, focused, onFocus, onClick) }
