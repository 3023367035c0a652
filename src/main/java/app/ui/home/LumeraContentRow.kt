/*
 * Renders a titled horizontal row of TMDB items in one of two modes. In interactive mode it builds
 * an EdgeScrollSpec from the start padding, provides it as LocalBringIntoViewSpec, and passes the
 * sizes, list state and callbacks to ContentRowProviderContent. In static mode it draws a LazyRow
 * of StaticPreviewCard that the user cannot scroll. Both modes use the same row height, start
 * padding and computed end padding. StaticPreviewCard remembers a Coil request built from the
 * poster or backdrop path.
 */
package app.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LumeraContentRow(
    title: String,
    items: List<TmdbItem>,
    contentStartPadding: Dp = 120.dp,
    isLarge: Boolean = false,
    isWide: Boolean = false,
    isEpisode: Boolean = false,
    isInteractive: Boolean = true,
    focusRequester: FocusRequester? = null,
    contentUpdater: ((TmdbItem?) -> Unit)? = null,
    onItemClick: (() -> Unit)? = null,
    onViewAll: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null
) {
    // An empty list draws nothing at all, not even the title.
    if (items.isEmpty()) return
    // A non-null onItemClick takes precedence over onLongClick. The chosen lambda, which may be
    // null, is what ContentRowProviderContent receives.
    val effectiveOnLongClick = onItemClick ?: onLongClick

    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidth = configuration.screenWidthDp.dp
    // Wide slots are 190 by 140 dp and poster slots are 140 by 225 dp. In the static row, a wide
    // card at 16:9 is about 107 dp tall and a poster at 2:3 is 210 dp tall, so both fit inside the
    // row height.
    val dynamicCardWidth = if (isWide) 190.dp else 140.dp
    val dynamicCardHeight = if (isWide) 140.dp else 225.dp
    val dynamicGap = 20.dp

    // End padding that lets the last card line up with the start padding
    val maxWidth = screenWidth - contentStartPadding - dynamicCardWidth
    // For example, a 960 dp screen with 120 dp start padding and 140 dp cards gives 700 dp. A 300
    // dp screen with 190 dp wide cards gives -10 dp, which the 80 dp floor replaces.
    val contentEndPadding = maxWidth.coerceAtLeast(80.dp)

    val listState = rememberLazyListState()
    val shape = RoundedCornerShape(12.dp)
    val placeholderColor = MaterialTheme.colorScheme.surface
    // This is keyed on density and padding, so the pixel value and the spec built from it are
    // recreated only when one of them changes.
    val startPaddingPx = remember(density, contentStartPadding) {
        with(density) {
            contentStartPadding.toPx()
        }
    }
    val edgeScrollSpec = remember(startPaddingPx) {
        EdgeScrollSpec(startPaddingPx)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = contentStartPadding, bottom = if (isEpisode) 10.dp else 18.dp),
            color = Color.White.copy(alpha = 0.9f),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
        )

        if (isInteractive) {
            // The spec is provided only inside this block, so only the interactive row's
            // bring-into-view scrolling uses it.
            CompositionLocalProvider(LocalBringIntoViewSpec provides edgeScrollSpec) {
                val rowModifier = Modifier.fillMaxWidth().height(dynamicCardHeight)
                ContentRowProviderContent(
                    rowModifier, focusRequester, onViewAll,
                    contentStartPadding, contentEndPadding, listState, items, isWide, contentUpdater,
                    isLarge, effectiveOnLongClick, context
                )
            }
        } else {
            // Static rows ignore contentUpdater, focusRequester and every click lambda, and their
            // cards react to neither focus nor clicks.
            LazyRow(
                modifier = Modifier.fillMaxWidth().height(dynamicCardHeight),
                contentPadding = PaddingValues(start = contentStartPadding, end = contentEndPadding),
                horizontalArrangement = Arrangement.spacedBy(dynamicGap),
                userScrollEnabled = false
            ) {
                items(items) { item ->
                    StaticPreviewCard(item, isWide, shape, placeholderColor)
                }
            }
        }
    }
}

@Composable
fun StaticPreviewCard(
    item: TmdbItem,
    isWide: Boolean,
    shape: RoundedCornerShape,
    placeholderColor: Color
) {
    val context = LocalContext.current
    // This is keyed on exactly the fields that shape the URL, so recomposition reuses the same
    // request object.
    val model = remember(item.id, item.posterPath, item.backdropPath, isWide) {
        // Wide cards prefer the backdrop and fall back to the poster; poster cards do the reverse.
        val path = if (isWide) (item.backdropPath ?: item.posterPath) else (item.posterPath ?: item.backdropPath)
        val size = if (isWide) "w780" else "w500"
        ImageRequest.Builder(context)
            .data(TmdbRepository.getImageUrl(path, size))
            .crossfade(false)
            .build()
    }
    val previewWidth = if (isWide) 190.dp else 140.dp
    // Height comes from the aspect ratio applied to the fixed width. Clipping before the
    // background keeps the placeholder colour inside the rounded corners.
    Box(
        modifier = Modifier
            .width(previewWidth)
            .aspectRatio(if (isWide) 16f / 9f else 2f / 3f, matchHeightConstraintsFirst = false)
            .clip(shape)
            .background(placeholderColor),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = model,
            contentDescription = item.displayTitle,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        if (isWide) {
            // The gradient is transparent over the top 45 percent, then darkens to 85 percent
            // black at the bottom, so the white title stays readable over bright images.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0.45f to Color.Transparent,
                                1.0f to Color.Black.copy(alpha = 0.85f)
                            )
                        )
                    )
            )
            // Only wide cards show a text title; poster cards expose the title solely as the
            // image's content description.
            Text(
                text = item.displayTitle,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(10.dp)
            )
        }
    }
}
