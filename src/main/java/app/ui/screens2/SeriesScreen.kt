/*
 * Renders the series browse screen from the view model's flows. Each list is collected as state,
 * and the non-empty lists become ordered BrowseRows. A fade switches between a sidebar of row keys
 * and the content view. Two remembered states, leftMenuOpenState and selectedHero, are passed as
 * objects to both branches, so either branch can close the menu or change the hero. Focus goes to
 * the first target once when hero items first arrive, and again on every menu toggle.
 */
package app.ui.screens2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.home.SeriesViewModel
import app.ui.home.BrowseRow
import app.ui.home.EdgeScrollSpec
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.delay

val SeriesItemSize = 120.dp

@Composable
fun SeriesScreen(
    viewModel: SeriesViewModel = viewModel(),
    continueFocusRequester: FocusRequester? = null,
    rowsFocusRequester: FocusRequester? = null
) {
    val trending by viewModel.trending.collectAsState()
    val newReleases by viewModel.newReleases.collectAsState()
    val continueWatching by viewModel.continueWatching.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val recommendations by viewModel.recommendations.collectAsState()
    val topRated by viewModel.topRated.collectAsState()
    val mystery by viewModel.mystery.collectAsState()
    val comedies by viewModel.comedies.collectAsState()
    val documentaries by viewModel.documentaries.collectAsState()
    val kids by viewModel.kids.collectAsState()
    val animation by viewModel.animation.collectAsState()
    val dramatic by viewModel.dramatic.collectAsState()

    // The screen is blank only while loading with no trending items yet. If loading ends with
    // trending still empty, the screen renders with whatever rows exist.
    if (isLoading && trending.isEmpty()) return

    // The hero carousel uses at most the first twelve trending items and is recomputed only when
    // trending changes.
    val heroItems = remember(trending) {
        trending.take(12).ifEmpty { trending }
    }

    // The rows are rebuilt whenever any list changes. Their fixed order is continue, trending,
    // new, recommendations, then the genres in the order listed below. Empty lists are skipped, so
    // with no continue-watching items the first row is trending.
    val rows = remember(trending, newReleases, continueWatching, recommendations, topRated, comedies, mystery, documentaries, kids, animation, dramatic) {
        buildList {
            if (continueWatching.isNotEmpty()) add(BrowseRow("continue", "Continua a guardare", continueWatching, true))
            if (trending.isNotEmpty()) add(BrowseRow("trending", "Serie di Tendenza", trending, false))
            if (newReleases.isNotEmpty()) add(BrowseRow("new", "Nuove Serie", newReleases, false))
            if (recommendations.isNotEmpty()) add(BrowseRow("recs", "Consigliate per te", recommendations, false))
            listOf(
                "Più Votate" to topRated,
                "Drammatiche" to dramatic,
                "Commedie" to comedies,
                "Mistero" to mystery,
                "Documentari" to documentaries,
                "Bambini" to kids,
                "Animazione" to animation
            ).forEach { (title, items) ->
                if (items.isNotEmpty()) add(BrowseRow(title, title, items, false))
            }
        }
    }

    val leftMenuOpenState = remember { mutableStateOf(false) }
    val selectedHero = remember { mutableStateOf<TmdbItem?>(null) }
    // This only fills an empty hero: the first continue-watching item, otherwise the first
    // trending item. It is keyed on both lists so it retries once data arrives. After the hero is
    // set, later list changes never replace it.
    LaunchedEffect(continueWatching, trending) {
        if (selectedHero.value == null) selectedHero.value = continueWatching.firstOrNull() ?: trending.firstOrNull()
    }
    val firstFocusRequester = remember { FocusRequester() }
    // A requester supplied by the caller takes precedence, so an outer screen can own the first
    // focus target.
    val activeFirstFocusRequester = continueFocusRequester ?: firstFocusRequester
    val initialFocusRequested = remember { mutableStateOf(false) }
    // The remembered flag makes this request happen once. A later change to heroItems or to the
    // requester finds the flag set and returns. Empty hero items leave the flag unset, so the
    // request waits for data.
    LaunchedEffect(heroItems, continueFocusRequester) {
        if (heroItems.isEmpty() || initialFocusRequested.value) return@LaunchedEffect
        delay(56)
        activeFirstFocusRequester.requestFocus()
        initialFocusRequested.value = true
    }
    // This runs on first composition and again each time the menu opens or closes, pulling focus
    // back to the first target.
    LaunchedEffect(leftMenuOpenState.value) {
        activeFirstFocusRequester.requestFocus()
    }
    val density = LocalDensity.current
    // 45 dp is converted to pixels once per density, for example 90 px at density 2.0. The spec
    // below is remembered so its instance stays the same across recompositions.
    val edgeThresholdPx = remember(density) {
        with(density) { 45.dp.toPx() }
    }
    val seriesEdgeScrollSpec = remember(edgeThresholdPx) {
        EdgeScrollSpec(edgeThresholdPx)
    }

    AnimatedContent(
        leftMenuOpenState.value,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "series_browse"
    ) { menuOpen ->
        if (menuOpen) {
            // Picking a category closes the menu. The hero becomes the first item in the matching
            // row that has a non-blank backdrop, otherwise that row's first item. An unknown key
            // falls back to the first row, and with no rows the hero becomes null.
            SeriesSidebarReplacement(
                modifier = Modifier,
                categories = rows.map(BrowseRow::key),
                onCategorySelected = { category ->
                    leftMenuOpenState.value = false
                    selectedHero.value = (rows.firstOrNull { it.key == category } ?: rows.firstOrNull())?.let { row ->
                        row.items.firstOrNull { !it.backdropUrl.isNullOrBlank() } ?: row.items.firstOrNull()
                    }
                },
                onExit = { leftMenuOpenState.value = false },
                firstItemFocusRequester = null
            )
        } else {
            SeriesContentReplacement(
                heroItems = heroItems,
                rows = rows,
                firstItemFocusRequester = activeFirstFocusRequester,
                rowsFocusRequester = rowsFocusRequester,
                selectedHero = selectedHero,
                leftMenuOpenState = leftMenuOpenState,
                edgeScrollSpec = seriesEdgeScrollSpec,
                modifier = Modifier
            )
        }
    }
}
