/*
 * Renders a TV home screen from the state flows of HomeViewModel: a large hero card for the first
 * trending item, then horizontal poster rows for unfinished movies, the remaining trending items
 * and new releases. Selecting any card starts DetailsActivity with the item in the "ITEM" extra. A
 * lifecycle observer asks the view model to refresh continue-watching data on every resume. Each
 * section writes its root Y position and height into maps keyed 0 to 3 and reports when it gains
 * focus. An effect keyed on the focused index then animates the vertical scroll so that section
 * sits in the middle of the viewport.
 */
package com.torvelin.app.ui.screens

import android.content.Intent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository
import com.galbenix.app.ui.theme.PurplePrimary
import com.galbenix.app.viewmodel.HomeViewModel

/**
 * Home screen entry point. It shows a loading placeholder until the first trending data exists,
 * and then shows the scrollable set of sections.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = viewModel()
) {
    // collectAsState recomposes the screen on every emission, so sections appear or disappear as
    // their lists fill or empty.
    val trending by viewModel.trending.collectAsState()
    val newReleases by viewModel.newReleases.collectAsState()
    val movieContinueWatching by viewModel.movieContinueWatching.collectAsState()
    val tvContinueWatching by viewModel.tvContinueWatching.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes.
    // onDispose removes it, so the observer is not left attached to the lifecycle after the screen
    // leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // ON_RESUME fires on first display and again on returning from another activity
                // such as DetailsActivity, so the progress shown in continue-watching is reloaded
                // each time.
                viewModel.refreshContinueWatching()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The placeholder is shown only while loading with no trending items yet. A later reload with
    // data already present keeps the content on screen. Because of the early return, the
    // remembered state below is only created once content is shown.
    if (isLoading && trending.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Caricamento...", color = PurplePrimary)
        }
        return
    }

    val scrollState = rememberScrollState()
    // Keyed by section index 0 to 3. An entry exists only after that section has been laid out, so
    // hidden sections have no entry and the scroll effect returns early for them.
    val sectionYPositions = remember { mutableStateMapOf<Int, Float>() }
    val sectionHeights = remember { mutableStateMapOf<Int, Int>() }
    // A value of -1 means no section has had focus yet. The scroll effect ignores it.
    val focusedSectionIndex = remember { mutableStateOf(-1) }
    // Stays at 0 until the outer Box is measured, and the scroll effect does nothing while it is
    // 0.
    val containerHeightPx = remember { mutableStateOf(0) }

    // Scrolls so that the focused section ends up centred in the viewport.
    LaunchedEffect(focusedSectionIndex.value) {
        // The effect reruns only when the focused section index changes. Moving between cards
        // inside the same row does not scroll vertically.
        if (focusedSectionIndex.value >= 0 && containerHeightPx.value > 0) {
            val targetY = sectionYPositions[focusedSectionIndex.value] ?: return@LaunchedEffect
            val sectionHeight = sectionHeights[focusedSectionIndex.value] ?: return@LaunchedEffect
            // Worked example: a section at targetY 900 with height 400 has its centre at 1100.
            // With a container height of 1080 the container centre is 540, giving a scrollDiff of
            // 560. If the scroll is currently 200, the final scroll is 760, subject to clamping.
            val sectionCenter = targetY + (sectionHeight / 2f)
            val containerCenter = containerHeightPx.value / 2f
            
            val scrollDiff = sectionCenter - containerCenter
            
            // targetY is a root position, already shifted by the current scroll, so the target
            // offset is the current offset plus scrollDiff. It is clamped to the real scroll range.
            // Sections near the top stop at 0, and sections near the end stop at maxValue instead
            // of overscrolling.
            val finalScroll = (scrollState.value + scrollDiff).toInt().coerceIn(0, scrollState.maxValue)
            
            // animateScrollBy takes a delta rather than an absolute position, so the current
            // offset is subtracted from the clamped target. If focus moves again mid-animation,
            // LaunchedEffect cancels this run and starts again from the current offset.
            scrollState.animateScrollBy(
                value = (finalScroll - scrollState.value).toFloat(),
                animationSpec = tween(
                    durationMillis = 120, 
                    easing = FastOutSlowInEasing
                )
            )
        }
    }

    // This non-scrolling Box fills the screen, so its height is the visible viewport height used
    // as the centring reference.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { containerHeightPx.value = it.size.height }
    ) {
        // The 100dp bottom padding adds to the scroll range, so the last row can scroll further up
        // than the bare content would allow.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(bottom = 100.dp)
        ) {
            // Section 0 shows trending[0] as the hero. The trending row below starts at index 1,
            // so this item is not shown twice.
            if (trending.isNotEmpty()) {
                // onGloballyPositioned runs on each layout pass, including after scrolling, so the
                // stored Y stays in step with the current scroll. hasFocus is true while any
                // descendant holds focus.
                Box(
                    modifier = Modifier
                        .onGloballyPositioned { 
                            sectionYPositions[0] = it.positionInRoot().y
                            sectionHeights[0] = it.size.height
                        }
                        .onFocusChanged { focusState -> if (focusState.hasFocus) focusedSectionIndex.value = 0 }
                ) {
                    HeroSection(item = trending[0], label = "Film in Evidenza") {
                        // putExtra with a TmdbItem only compiles if the type is Parcelable or
                        // Serializable. DetailsActivity reads the item back under the "ITEM" key.
                        val intent = Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", trending[0]) }
                        context.startActivity(intent)
                    }
                }
            }

            // Section 1 lists movies the user has already started. It is omitted entirely when
            // that list is empty.
            if (movieContinueWatching.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { 
                            sectionYPositions[1] = it.positionInRoot().y
                            sectionHeights[1] = it.size.height
                        }
                        .onFocusChanged { focusState -> if (focusState.hasFocus) focusedSectionIndex.value = 1 }
                ) {
                    Text(
                        "Film in Sospeso", 
                        fontSize = 20.sp, 
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 50.dp, bottom = 12.dp, top = 24.dp)
                    )
                    
                    // The height is 292dp: a 260dp PosterCard plus 8dp top and 24dp bottom
                    // padding. A card focused at 1.05 scale grows to about 273dp, and the extra
                    // 6.5dp on each side fits within the padding.
                    TvLazyRow(
                        modifier = Modifier.height(292.dp),
                        contentPadding = PaddingValues(start = 50.dp, end = 50.dp, top = 8.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Each id must be unique within the list, because lazy lists reject a key
                        // that is used twice. Stable keys let the row keep focus and position when
                        // the list is refreshed on resume.
                        items(
                            count = movieContinueWatching.size,
                            key = { index -> movieContinueWatching[index].id }
                        ) { index ->
                            val item = movieContinueWatching[index]
                            // Only this row passes showProgress, so only unfinished movies draw a
                            // progress bar.
                            PosterCard(item = item, showProgress = true) {
                                val intent = Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) }
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }


            // More than one item is needed because trending[0] is already used by the hero.
            if (trending.size > 1) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { 
                            sectionYPositions[2] = it.positionInRoot().y
                            sectionHeights[2] = it.size.height
                        }
                        .onFocusChanged { focusState -> if (focusState.hasFocus) focusedSectionIndex.value = 2 }
                ) {
                    Text(
                        "Film di Tendenza", 
                        fontSize = 20.sp, 
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 50.dp, bottom = 12.dp, top = 32.dp)
                    )
                    TvLazyRow(
                        modifier = Modifier.height(292.dp), 
                        contentPadding = PaddingValues(start = 50.dp, end = 50.dp, top = 8.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The index is offset by one to skip the hero item. With 5 trending items
                        // the row has 4 entries, and i = 0..3 maps to trending[1..4].
                        items(
                            count = trending.size - 1,
                            key = { i -> trending[i + 1].id }
                        ) { i ->
                            val item = trending[i + 1]
                            PosterCard(item = item) {
                                val intent = Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) }
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            // Section 3 shows new releases. It uses the same layout as the trending row, and its
            // index is 3 in the position maps.
            if (newReleases.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { 
                            sectionYPositions[3] = it.positionInRoot().y
                            sectionHeights[3] = it.size.height
                        }
                        .onFocusChanged { focusState -> if (focusState.hasFocus) focusedSectionIndex.value = 3 }
                ) {
                    Text(
                        "Nuove Uscite", 
                        fontSize = 20.sp, 
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 50.dp, bottom = 12.dp, top = 32.dp)
                    )
                    TvLazyRow(
                        modifier = Modifier.height(292.dp), 
                        contentPadding = PaddingValues(start = 50.dp, end = 50.dp, top = 8.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(
                            count = newReleases.size,
                            key = { index -> newReleases[index].id }
                        ) { index ->
                            val item = newReleases[index]
                            PosterCard(item = item) {
                                val intent = Intent(context, DetailsActivity::class.java).apply { putExtra("ITEM", item) }
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hero card: a 450dp-tall full-width Card with the backdrop image, darkening gradients, and text
 * in the bottom-left corner. Focus is tracked locally only to brighten the play button.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun HeroSection(item: TmdbItem, label: String, onClick: () -> Unit) {

    var isFocused by remember { mutableStateOf(false) }

    val cardModifier = Modifier
        .fillMaxWidth()
        .height(450.dp)
        .padding(horizontal = 50.dp, vertical = 20.dp)
        .onFocusChanged { isFocused = it.isFocused }

    Card(
        onClick = onClick,
        modifier = cardModifier,
        shape = CardDefaults.shape(shape = RoundedCornerShape(16.dp)),
        scale = CardDefaults.scale(focusedScale = 1.02f)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = TmdbRepository.getImageUrl(item.backdropPath ?: item.posterPath, "w780"),
                contentDescription = item.displayTitle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            
            // The vertical gradient darkens the image from 300px downward behind the text. The
            // horizontal gradient darkens the left 1000px. Both offsets are in pixels, not dp.
            Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.9f)), startY = 300f)))
            Box(modifier = Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.8f), Color.Transparent), endX = 1000f)))

            Column(
                modifier = Modifier.align(Alignment.BottomStart).padding(32.dp).fillMaxWidth(0.6f),
            ) {
                Text(text = item.displayTitle, fontSize = 42.sp, fontWeight = FontWeight.Bold, color = Color.White, lineHeight = 44.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(modifier = Modifier.height(12.dp))
                // For example, a voteAverage of 7.345 becomes "★ 7.3". A null or zero rating
                // yields an empty string, which is dropped below. String.format uses the default
                // locale, so the decimal separator can be a comma.
                val ratingText = if (item.voteAverage != null && item.voteAverage > 0) "★ ${String.format("%.1f", item.voteAverage)}" else ""
                val categoryLabel = if (item.isSeries) "Serie" else "Film"
                // takeIf turns an empty year or rating into null, and listOfNotNull then drops it.
                // For a series with no year and a rating of 8.1, this gives "Serie • ★ 8.1 • Film
                // in Evidenza".
                val metadataLabel = listOfNotNull(categoryLabel, item.year.takeIf { it.isNotEmpty() }, ratingText.takeIf { it.isNotEmpty() }, label).joinToString(" • ")
                Text(text = metadataLabel, fontSize = 14.sp, color = Color.White.copy(alpha = 0.8f), fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = item.overview ?: "", fontSize = 16.sp, color = Color.White.copy(alpha = 0.9f), lineHeight = 22.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
                Spacer(modifier = Modifier.height(24.dp))
                
                // These two buttons are only drawn and have no click handling of their own.
                // Pressing select on the card runs the Card's onClick.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(24.dp))
                            .background(if (isFocused) Color.White else Color.White.copy(alpha = 0.8f))
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Play", modifier = Modifier.size(24.dp), tint = Color.Black)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text("Riproduci", color = Color.Black, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                        }
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White.copy(alpha = 0.2f))
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                    ) {
                        Text("Altre info", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    }
                }
            }
        }
    }
}

/**
 * Fixed-size 150x260dp poster card. It has a 225dp image area, with an optional progress bar along
 * the image bottom, above a one-line title strip.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun PosterCard(item: TmdbItem, showProgress: Boolean = false, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.width(150.dp).height(260.dp),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        shape = CardDefaults.shape(shape = RoundedCornerShape(12.dp))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxWidth().height(225.dp)) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(TmdbRepository.getImageUrl(item.posterPath, "w185"))
                        .crossfade(true)
                        .size(300, 450)
                        .build(),
                    contentDescription = item.displayTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                
                // The totalDuration > 0 check prevents a division by zero, and the clamp keeps
                // overshoot or negative positions within the bar. Example: lastPosition 1800 and
                // totalDuration 3600 give 0.5, which fills half the track.
                if (showProgress && item.totalDuration > 0) {
                    val progress = (item.lastPosition.toFloat() / item.totalDuration.toFloat())
                        .coerceIn(0f, 1f)
                    
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .align(Alignment.BottomCenter)
                            .background(Color.Black.copy(alpha = 0.5f))
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxHeight()
                                .background(PurplePrimary)
                        )
                    }
                }
            }

            // weight(1f) gives this strip the 35dp left under the 225dp image inside the 260dp
            // card. maxLines = 1 keeps long titles from overflowing that strip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0xFF1E1E1E))
                    .padding(8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = item.displayTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }
        }
    }
}
