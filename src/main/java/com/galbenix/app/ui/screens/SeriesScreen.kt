/*
 * Builds a TV series browsing screen: a hero banner layered over a vertically scrolling column of
 * horizontal card rows filled from the view model's flows. Focus drives the screen. A card that
 * gains focus writes its item and its row index into shared state. A debounced copy of the item
 * picks what the hero shows, while the row index shrinks the hero and starts an animated scroll
 * that brings the row into view. Each row records its measured top and height in maps keyed by the
 * same index, and the scroll effect reads those maps.
 */
package com.galbenix.app.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Text
import com.galbenix.app.data.models.TmdbItem
import app.home.SeriesViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

@Composable
fun SeriesScreen(viewModel: SeriesViewModel = viewModel()) {
    val trending by viewModel.trending.collectAsStateWithLifecycle()
    val newSeries by viewModel.newReleases.collectAsStateWithLifecycle()
    val continueWatching by viewModel.continueWatching.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    
    val recommendations by viewModel.recommendations.collectAsStateWithLifecycle()
    val topRated by viewModel.topRated.collectAsStateWithLifecycle()
    val mysterySeries by viewModel.mystery.collectAsStateWithLifecycle()
    val comedySeries by viewModel.comedies.collectAsStateWithLifecycle()
    val documentarySeries by viewModel.documentaries.collectAsStateWithLifecycle()
    val kidsSeries by viewModel.kids.collectAsStateWithLifecycle()
    val animationSeries by viewModel.animation.collectAsStateWithLifecycle()
    val dramaSeries by viewModel.dramatic.collectAsStateWithLifecycle()

    // The raw item changes on every card focus, and only the debounced copy reaches the hero. A
    // row index of -1 means no row has been focused yet, which keeps the hero full screen.
    val focusedItemState = remember { mutableStateOf<TmdbItem?>(null) }
    val debouncedFocusedItemState = remember { mutableStateOf<TmdbItem?>(null) }
    val focusedRowIndexState = remember { mutableStateOf(-1) }
    val context = LocalContext.current

    val scrollState = rememberScrollState()
    var viewportHeight by remember { mutableStateOf(0) }
    // Keyed by row index 1 to 12, written by AddSeriesRow after layout and read by the scroll
    // effect below.
    val rowYPositions = remember { mutableStateMapOf<Int, Float>() }
    val rowHeights = remember { mutableStateMapOf<Int, Int>() }
    val rowsFocusRequester = remember { FocusRequester() }

    // Only publish the focused item to the hero once focus has settled
    LaunchedEffect(Unit) {
        // collectLatest cancels the pending delay whenever a newer item arrives. Sweeping across
        // cards faster than 300 ms therefore publishes only the card where focus stops.
        snapshotFlow { focusedItemState.value }.collectLatest { item ->
            delay(300)
            debouncedFocusedItemState.value = item
        }
    }

    val smoothScrollSpec = remember { spring<Float>(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessLow) }
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the index changes, so moving between cards in the same row
        // never scrolls. If another row takes focus mid-animation, collectLatest cancels the
        // running scroll.
        snapshotFlow { focusedRowIndexState.value }.collectLatest { rowIndex ->
            if (rowIndex > 0) {
                // A row that has not been laid out yet has no entry, so no scroll happens for it.
                val rowTop = rowYPositions[rowIndex] ?: return@collectLatest
                val rowHeight = rowHeights[rowIndex] ?: return@collectLatest
                val rowBottom = rowTop + rowHeight
                val viewport = viewportHeight
                val current = scrollState.value

                // Scrolls only when the row is partly off screen, keeping a 48 px margin. Example:
                // top 900, height 400, viewport 1080, offset 0 gives bottom 1300 > 1080, so the
                // target is 1300 - 1080 + 48 = 268. A row above the view scrolls to its top minus
                // 48, clamped at 0.
                val newScroll = when {
                    rowTop - current < 0 -> (rowTop - 48f).toInt().coerceAtLeast(0)
                    rowBottom - current > viewport -> (rowBottom - viewport + 48f).toInt()
                     else -> return@collectLatest
                }
                scrollState.animateScrollTo(newScroll, smoothScrollSpec)
            }
        }
    }

    // The effects above are already launched, so they keep running while nothing is drawn during
    // the first load.
    if (isLoading && trending.isEmpty()) return

    // The hero is declared after the column in this Box, so it draws on top of the rows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { viewportHeight = it.size.height },
        contentAlignment = Alignment.TopStart
    ) {
        val configuration = LocalConfiguration.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { clip = false }
                .drawWithContent {
                    drawContent()
                    drawRect(
                        Brush.radialGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.115f)),
                            center = Offset(size.width * 0.65f, size.height * 0.45f),
                            radius = size.width * 0.95f
                        )
                    )
                }
                .focusRequester(rowsFocusRequester)
                .focusGroup()
                .verticalScroll(scrollState)
                .padding(bottom = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reserves 42% of the screen height for the hero; on a 540 dp tall screen that is
            // 226.8 dp before the first row.
            Spacer(modifier = Modifier.fillMaxWidth().height(configuration.screenHeightDp.dp * 0.42f))

            // --- Rows ---
            if (continueWatching.isNotEmpty()) AddSeriesRow(context, "Serie in Sospeso", continueWatching, 1, rowYPositions, rowHeights, showProgress = true, onFocus = { focusedRowIndexState.value = 1 }, onItemFocused = { focusedItemState.value = it })
            // The first trending item is the default hero, so the trending rows leave it out.
            if (trending.size > 1) AddSeriesRow(context, "Serie TV di Tendenza", trending.drop(1), 2, rowYPositions, rowHeights, showProgress = false, onFocus = { focusedRowIndexState.value = 2 }, onItemFocused = { focusedItemState.value = it })
            if (newSeries.isNotEmpty()) AddSeriesRow(context, "Nuove Serie TV", newSeries, 3, rowYPositions, rowHeights, showProgress = false, onFocus = { focusedRowIndexState.value = 3 }, onItemFocused = { focusedItemState.value = it })
            
            val seriesRows = listOf(
                "Consigliati per te" to recommendations,
                "Top 10 Serie Oggi" to trending.drop(1).take(10),
                "Serie Più Votate" to topRated,
                "Dramma" to dramaSeries,
                "Mistero" to mysterySeries,
                "Commedia" to comedySeries,
                "Documentario" to documentarySeries,
                "Bambini" to kidsSeries,
                "Animazione" to animationSeries
            )
            // Indices continue from the three fixed rows. An empty list skips its row but still
            // uses up its index, so "Serie Più Votate" is always row 6 and the position maps never
            // shift.
            seriesRows.forEachIndexed { index, (name, items) ->
                val rowIdx = index + 4
                if (items.isNotEmpty()) {
                    AddSeriesRow(context, name, items, rowIdx, rowYPositions, rowHeights, showProgress = false, onFocus = { focusedRowIndexState.value = rowIdx }, onItemFocused = { focusedItemState.value = it })
                }
            }
        }

        // --- Hero ---
        SeriesHeroWrapper(trending, focusedRowIndexState, debouncedFocusedItemState, rowsFocusRequester, context)
    }
}

@Composable
private fun SeriesHeroWrapper(trending: List<TmdbItem>, focusedRowIndexState: MutableState<Int>, debouncedFocusedItemState: State<TmdbItem?>, rowsFocusRequester: FocusRequester, context: Context) {
    val focusedRowIndex = focusedRowIndexState.value
    val debouncedFocusedItem = debouncedFocusedItemState.value
    // Index -1 (nothing focused yet) and 0 both keep the hero full screen; any real row focus
    // shrinks it.
    val isFullScreen = focusedRowIndex <= 0
    @Suppress("RemoveRedundantQualifierName")
    val heroItem = if (isFullScreen || debouncedFocusedItem == null) trending.firstOrNull() else debouncedFocusedItem
    // Play opens the player directly when hosted in DetailActivity. It uses the first stream's
    // URL, that stream's first subtitle and the pair's second value, and does nothing if
    // requestPlay returns null. Anywhere else it opens DetailActivity for the item. Browse sets
    // row 1 as focused, which leaves full screen.
    if (heroItem != null) {
        // A new target compared by equality starts a 450 ms fade-in alongside a 200 ms fade-out. A
        // change only in isFullScreen recomposes the same item without a crossfade.
        AnimatedContent(targetState = heroItem, label = "hero_crossfade", transitionSpec = { fadeIn(animationSpec = tween(450)).togetherWith(fadeOut(animationSpec = tween(200))) }) { item ->
            @Suppress("RemoveRedundantQualifierName")
            HeroSection(item = item, videoKey = "", isFullScreen = isFullScreen, rowsFocusRequester = rowsFocusRequester, onBrowseClick = { focusedRowIndexState.value = 1 }, onPlayMovie = { if (context is com.galbenix.app.ui.activities.DetailActivity) { val res = context.requestPlay(item); res?.let { r -> val u = r.first.url; val s = r.first.subtitles.firstOrNull()?.url; com.galbenix.app.PlayerActivity.start(context, u, item.getDisplayTitle(), com.galbenix.app.network.TmdbMapper.getBackdropUrl(item.backdropPath), s, r.second) } } else com.galbenix.app.ui.activities.DetailActivity.start(context, item) })
        }
    }
}

@Composable
private fun AddSeriesRow(context: Context, title: String, items: List<TmdbItem>, rowIndex: Int, rowYPositions: MutableMap<Int, Float>, rowHeights: MutableMap<Int, Int>, showProgress: Boolean, onFocus: () -> Unit, onItemFocused: (TmdbItem) -> Unit) {
    // Measures the whole row, title plus cards, relative to the scrolling column. The scroll
    // effect compares this against scrollState.value.
    var titleModifier = Modifier.fillMaxWidth().onGloballyPositioned { coords -> rowYPositions[rowIndex] = coords.positionInParent().y; rowHeights[rowIndex] = coords.size.height }
    // hasFocus is true whenever any card inside the row holds focus, so entering the row from any
    // card reports its index.
    titleModifier = titleModifier.onFocusChanged { if (it.hasFocus) { onFocus() } }
    Column(modifier = titleModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Row 1 gets less top padding than the rows after it.
        Text(text = title, modifier = Modifier.padding(start = 88.dp, top = if (rowIndex == 1) 24.dp else 32.dp, bottom = 12.dp), color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        // Clicking a card inside DetailActivity requests playback and starts the player with the
        // stream and its first subtitle. Elsewhere it starts PlayerActivity with the item and
        // "series". The constant contentType lets the lazy row reuse card compositions.
        TvLazyRow(contentPadding = PaddingValues(start = 88.dp, top = 8.dp, bottom = 24.dp, end = 50.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.wrapContentHeight()) {
            // Items are keyed by TMDB id, so two series that share a title still get their own keys.
            items(items, key = { item -> item.id }, contentType = { "item_card" }) { item ->
                ItemCard(item = item, showProgress = showProgress, onItemFocused = onItemFocused, onClickOverride = { m -> if (context is com.galbenix.app.ui.activities.DetailActivity) { val res = context.requestPlay(m); res?.let { (it, ts) -> com.galbenix.app.PlayerActivity.start(context, it.url, m.getDisplayTitle(), com.galbenix.app.network.TmdbMapper.getBackdropUrl(m.backdropPath), it.subtitles.firstOrNull()?.url, ts) } } else com.galbenix.app.PlayerActivity.start(context, m, "series") })
            }
        }
    }
}
