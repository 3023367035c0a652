/*
 * Builds a TV screen of series rows from four SeriesViewModel flows, showing only a loading text
 * while loading with no trending items yet. Each visible row writes its on-screen Y position and
 * height into state maps under a fixed index (0 hero, 1 continue watching, 2 trending, 3 on air),
 * and sets focusedRowIndex when focus enters it. A LaunchedEffect keyed on that index then
 * animates the shared scroll state to centre the row. Continue-watching data is refreshed on
 * lifecycle resume, and every card opens DetailsActivity with the item under the "ITEM" extra.
 */
package com.torvelin.app.ui.screens

import android.content.Intent
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.focus.onFocusChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.foundation.lazy.list.TvLazyRow
import com.galbenix.app.DetailsActivity
import com.galbenix.app.ui.theme.PurplePrimary
import app.home.SeriesViewModel

@Composable
fun SeriesScreen(viewModel: SeriesViewModel = viewModel()) {
    // collectAsState recomposes on each emission, so rows appear or vanish as their lists become
    // empty or non-empty.
    val trending by viewModel.trending.collectAsState()
    val newSeries by viewModel.newReleases.collectAsState()
    val continueWatching by viewModel.continueWatching.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on lifecycleOwner so a new owner gets a fresh observer; onDispose unregisters it,
    // otherwise refreshes would keep firing after the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        // A lifecycle that is already resumed replays ON_RESUME to a newly added observer, so this
        // also refreshes once when the effect first runs.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshContinueWatching()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The placeholder shows only on an empty first load; a reload with trending data keeps the
    // rows on screen.
    if (isLoading && trending.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Caricamento...", color = PurplePrimary)
        }
        // Returning early skips the remember calls below, so the scroll and row-position state
        // exist only while content is shown.
        return
    }

    val scrollState = rememberScrollState()
    // Stays 0 until the outer Box is measured; the scroll effect does nothing until then.
    var viewportHeight by remember { mutableStateOf(0) }
    // -1 means no row has focus yet, which the scroll effect ignores.
    var focusedRowIndex by remember { mutableStateOf(-1) }
    // Y values come from positionInRoot, i.e. where the row sits on screen now, which is why the
    // current scroll value is added back when computing the target.
    val rowYPositions = remember { mutableStateMapOf<Int, Float>() }
    val rowHeights = remember { mutableStateMapOf<Int, Int>() }

    // Scrolls so that the focused row is centered in the viewport.
    LaunchedEffect(focusedRowIndex) {
        // Both guards prevent scrolling before focus exists or before the viewport is measured.
        if (focusedRowIndex >= 0 && viewportHeight > 0) {
            // A row that has not been positioned yet has no entry, so focus into it does not
            // scroll.
            rowYPositions[focusedRowIndex]?.let { y ->
                val h = rowHeights[focusedRowIndex] ?: return@let
                // Worked example: a row at y = 900 on screen with height 400 in a 1080 viewport
                // gives 900 + 200 - 540 = 560 more than the current scroll, so the row's middle
                // lands on the screen's middle. The result is clamped, so the first and last rows
                // stop at the scroll limits instead of centring.
                val offset = (scrollState.value + y + h / 2f - viewportHeight / 2f).toInt()
                // animateScrollTo suspends; if focus moves again, the effect restarts and this
                // animation is cancelled.
                scrollState.animateScrollTo(
                    offset.coerceIn(0, scrollState.maxValue),
                    animationSpec = tween(durationMillis = 120, easing = FastOutLinearInEasing)
                )
            }
        }
    }

    // Measures the visible viewport height in pixels, the same unit as the row positions and
    // heights.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { viewportHeight = it.size.height }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(bottom = 100.dp)
        ) {
            // The hero uses trending[0]; the trending row below starts at index 1 so this item is
            // not repeated.
            if (trending.isNotEmpty()) {
                Box(Modifier.onGloballyPositioned {
                    rowYPositions[0] = it.positionInRoot().y; rowHeights[0] = it.size.height
                }.onFocusChanged { if (it.hasFocus) focusedRowIndex = 0 }) {
                    HeroSection(trending[0], "Serie TV in Evidenza") {
                        context.startActivity(Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", trending[0]) })
                    }
                }
            }

            if (continueWatching.isNotEmpty()) {
                Column(Modifier.fillMaxWidth().onGloballyPositioned {
                    rowYPositions[1] = it.positionInRoot().y; rowHeights[1] = it.size.height
                }.onFocusChanged { if (it.hasFocus) focusedRowIndex = 1 }) {
                    Text("Serie in Sospeso", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 50.dp, top = 24.dp, bottom = 12.dp))
                    TvLazyRow(
                        modifier = Modifier.height(292.dp),
                        contentPadding = PaddingValues(start = 50.dp, top = 8.dp, end = 50.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The "cont_tv_" prefix keeps these keys distinct; stable keys let the row
                        // keep item state when the list changes.
                        items(continueWatching.size, key = { "cont_tv_${continueWatching[it].id}" }) { index ->
                            val item = continueWatching[index]
                            PosterCard(item, true) {
                                context.startActivity(Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) })
                            }
                        }
                    }
                }
            }

            // Needs more than one item because item 0 is already used by the hero.
            if (trending.size > 1) {
                Column(Modifier.fillMaxWidth().onGloballyPositioned {
                    rowYPositions[2] = it.positionInRoot().y; rowHeights[2] = it.size.height
                }.onFocusChanged { if (it.hasFocus) focusedRowIndex = 2 }) {
                    Text("Serie TV di Tendenza", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 50.dp, top = 32.dp, bottom = 12.dp))
                    TvLazyRow(
                        modifier = Modifier.height(292.dp),
                        contentPadding = PaddingValues(start = 50.dp, top = 8.dp, end = 50.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Shifts every index by one, e.g. five trending items give four cards for
                        // trending[1] through trending[4].
                        items(trending.size - 1, key = { trending[it + 1].id }) { index ->
                            val item = trending[index + 1]
                            PosterCard(item) {
                                context.startActivity(Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) })
                            }
                        }
                    }
                }
            }

            // Registered as row 3, so focusing it centres the last row as far as the scroll limit
            // allows.
            if (newSeries.isNotEmpty()) {
                Column(Modifier.fillMaxWidth().onGloballyPositioned {
                    rowYPositions[3] = it.positionInRoot().y; rowHeights[3] = it.size.height
                }.onFocusChanged { if (it.hasFocus) focusedRowIndex = 3 }) {
                    Text("In Onda", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 50.dp, top = 32.dp, bottom = 12.dp))
                    TvLazyRow(
                        modifier = Modifier.height(292.dp),
                        contentPadding = PaddingValues(start = 50.dp, top = 8.dp, end = 50.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(newSeries.size, key = { newSeries[it].id }) { index ->
                            val item = newSeries[index]
                            PosterCard(item) {
                                context.startActivity(Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) })
                            }
                        }
                    }
                }
            }
        }
    }
}
