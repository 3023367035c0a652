/*
 * Shows the live TV screen: categories and a loading flag are collected from LiveViewModel, and a
 * polling loop keeps them refreshed for as long as the screen stays composed. Once loading ends
 * and the list is non-empty, each category becomes a titled horizontal row in one vertically
 * scrolling column. A category row scrolls itself into view whenever any card inside it takes
 * focus. Channel cards open the player with at most one backup link, and event cards open the
 * event player. progressFraction turns programme start and end instants into a bar fraction, and
 * two listeners log image load failures.
 */
package app.ui.screens2

import android.util.Log

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import coil.compose.AsyncImage
import coil.request.ImageRequest

import app.home.LiveViewModel
import app.home.RefreshPollingLoop
import coil.request.ErrorResult
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportEvent
import com.galbenix.app.ui.screens2.openEventPlayer
import com.galbenix.app.ui.screens2.openPlayer
import com.galbenix.app.ui.theme.PurplePrimary

import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveScreen(homeViewModel: LiveViewModel, selectedTabRequester: FocusRequester, initialSearch: String?) {
    // collectAsState recomposes the screen whenever either flow emits, so both values are read
    // before any branch runs.
    val categories by homeViewModel.categories.collectAsState()
    val isLoading by homeViewModel.isLoading.collectAsState()
    // Refreshes the categories every 60 s while the screen is composed.
    LaunchedEffect(homeViewModel) { RefreshPollingLoop(homeViewModel) }
    // The tab's requester sits on the whole screen, so the side menu can always hand focus here.
    val screenModifier = Modifier.fillMaxSize().focusRequester(selectedTabRequester).focusGroup()

    // Loading is checked before emptiness, so an empty list shown during a refresh reads as
    // loading, not as a network error. Both early branches still apply screenModifier, which keeps
    // the tab's focus requester attached in every state.
    if (isLoading) {
        Box(modifier = screenModifier, contentAlignment = Alignment.Center) {
            Text("Caricamento in corso...", color = PurplePrimary)
        }
        return
    }
    if (categories.isEmpty()) {
        Box(modifier = screenModifier, contentAlignment = Alignment.Center) {
            Text("Nessun canale trovato o errore di rete", color = Color.White)
        }
        return
    }

    // A search (the Home "Serie BKT" shortcut sends "Serie B") shows the categories whose name holds
    // it; with none matching, every category stays.
    val shown = if (initialSearch.isNullOrBlank()) categories
        else categories.filter { it.name.contains(initialSearch, ignoreCase = true) }.ifEmpty { categories }
    // A plain scrolling Column rather than a lazy list composes every category row at once. The
    // bottom padding sits inside the scrolled content, so the last row can scroll clear of the
    // screen edge.
    Column(
        modifier = screenModifier.verticalScroll(rememberScrollState()).padding(bottom = 100.dp)
    ) {
        // Example: with search "Serie B" and categories "Serie A" and "Serie B Live", only "Serie
        // B Live" is shown; a search matching nothing shows both.
        shown.forEachIndexed { index, category ->
            // Componente che gestisce lo scroll automatico globale
            val bringIntoViewRequester = remember { BringIntoViewRequester() }
            // The scope belongs to this composition, so a pending scroll is cancelled when the row
            // leaves.
            val coroutineScope = rememberCoroutineScope()

            // The child-focus callback is a no-op. Scrolling is driven by the modifier instead:
            // hasFocus is true while any card in the row is focused.
            CategoryRow(
                category = category,
                categoryIndex = index,
                onChildFocused = { },
                modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester).onFocusChanged { focusState ->
                    if (focusState.hasFocus) {
                        // bringIntoView suspends, so it must run in a coroutine and cannot be
                        // called from the focus callback directly.
                        coroutineScope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun CategoryRow(
    category: CategoryFolder,
    categoryIndex: Int,
    onChildFocused: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The title's start padding is the same CardWidth that the lazy row uses as its content start
    // padding, so the title lines up with the first card.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = category.name,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = CardWidth, bottom = 14.dp, top = 24.dp)
        )
        // The fixed height of 170 dp holds a 125 dp card plus 22 dp above and below (169 dp). That
        // leaves room for a focused card to grow without being clipped.
        TvLazyRow(
            contentPadding = PaddingValues(start = CardWidth, end = 50.dp, top = 22.dp, bottom = 22.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.height(170.dp),
            content = CategoryRowContent(category, onChildFocused, categoryIndex)
        )
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun LiveChannelCard(channel: Channel, categoryName: String, onFocused: () -> Unit = {}) {
    val context = LocalContext.current
    // A local resource id takes precedence over the remote icon URL; Coil accepts either as the
    // image data.
    // The current programme's image or the channel's poster comes first when there is one.
    val imageUrl = remember(channel.iconUrl, channel.localIconResId, channel.currentProgram) {
        // The first usable source wins. For example, a programme image of "" is skipped by takeIf,
        // so a poster resource is used, then an icon resource, and finally the icon URL.
        channel.currentProgram?.image?.takeIf { it.isNotEmpty() } ?: channel.localPosterResId ?: channel.localIconResId ?: channel.iconUrl
    }
    // Programme progress is recomputed every minute.
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, the effect starts once per card and stops when the card leaves composition.
    // The ticking state is passed to the card content.
    LaunchedEffect(Unit) { tickEveryMinute(now) }

    // Ingrandimento extra per i loghi di alcuni canali
    val scale = remember(channel.cleanName) {
        // Matching is done on the lowercased clean name, and the first branch that matches wins;
        // for example, "Cartoonito HD" gets 1.4.
        val cleanLower = channel.cleanName.lowercase()
        when {
            cleanLower.contains("cartoonito") -> 1.4f
            cleanLower.contains("super!") || 
            cleanLower.contains("frisbee") || 
            cleanLower.contains("comedy central") -> 1.2f
            else -> 1.0f
        }
    }

    // The fallback list holds the non-blank fallbackUrl or nothing, and the names list is built
    // from it so both always have the same length. A null or blank link yields two empty lists.
    Card(
        onClick = {
            // The channel's backup link is its only fallback.
            val fallbacks = ArrayList(listOfNotNull(channel.fallbackUrl?.takeIf { it.isNotBlank() }))
            openPlayer(context, channel, category = categoryName, fallbackUrls = fallbacks, fallbackNames = ArrayList(fallbacks.map { channel.cleanName }))
        },
        modifier = Modifier
            .width(220.dp)
            .height(125.dp)
            .onFocusChanged { if (it.isFocused) onFocused() },
        shape = CardDefaults.shape(shape = RoundedCornerShape(12.dp)),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        colors = CardDefaults.colors(
            containerColor = Color(0xFF2A2A2A),
            focusedContainerColor = Color(0xFF2A2A2A)
        ),
        border = CardDefaults.border(
            focusedBorder = Border(border = BorderStroke(3.dp, PurplePrimary), shape = RoundedCornerShape(12.dp))
        )
    ) {
        // The card body is drawn by LiveChannelCardContent's Content with the chosen image,
        // channel, logo scale and ticking time.
        with(LiveChannelCardContent(imageUrl, channel, scale, now)) { Content() }
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun LiveEventCard(event: SportEvent, onFocused: () -> Unit = {}) {
    val context = LocalContext.current
    // Only a null thumbnail is replaced, by a fixed image under the base that Endpoints builds for
    // that host. An empty string is passed to the loader as it is.
    val imageUrl = remember(event.strThumb) { 
        event.strThumb ?: Endpoints.base("www.thesportsdb.com") + "/images/media/event/thumb/rsqsxq1516053383.jpg" 
    }

    // A focused scale of 1.1 grows the 125 dp card by about 6 dp on each side, which stays within
    // the row's 22 dp vertical padding.
    Card(
        onClick = { openEventPlayer(context, event) },
        modifier = Modifier
            .width(220.dp)
            .height(125.dp)
            .onFocusChanged { if (it.isFocused) onFocused() },
        shape = CardDefaults.shape(shape = RoundedCornerShape(12.dp)),
        scale = CardDefaults.scale(focusedScale = 1.1f),
        colors = CardDefaults.colors(
            containerColor = Color(0xFF2A2A2A),
            focusedContainerColor = Color(0xFF2A2A2A)
        ),
        border = CardDefaults.border(
            focusedBorder = Border(border = BorderStroke(3.dp, PurplePrimary), shape = RoundedCornerShape(12.dp))
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(imageUrl).size(440, 250).build(),
                contentDescription = event.strEvent,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )

            // A half-transparent black layer drawn over the image keeps the white text readable on
            // any thumbnail.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)))

            // Bottom arrangement pins the title and time row to the lower edge of the card.
            Column(
                modifier = Modifier.fillMaxSize().padding(12.dp),
                verticalArrangement = Arrangement.Bottom
            ) {
                Text(
                    text = event.strEvent,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A missing time shows as empty text, so the badge still sits at the start of
                    // the row.
                    Text(
                        text = event.strTime ?: "",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 11.sp
                    )
                    // The TV badge appears only when the event has a linked channel.
                    if (event.linkedChannel != null) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .background(PurplePrimary, RoundedCornerShape(4.dp))
                                .padding(4.dp, 1.dp)
                        ) {
                            Text(
                                text = "TV",
                                color = Color.White,
                                fontSize = 8.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Share of the programme between start and end (ISO instants) that has passed at [now], 0..1. */
fun progressFraction(now: Long, start: String, end: String): Float = try {
    // Example: start 10:00, end 11:00, now 10:15 gives 0.25. A time before the start clamps to 0
    // and a time after the end clamps to 1.
    val from = java.time.Instant.parse(start).toEpochMilli()
    val to = java.time.Instant.parse(end).toEpochMilli()
    // An end at or before the start gives 0 instead of dividing by zero or a negative span, and an
    // unparsable instant is caught below and also gives 0.
    if (to <= from) 0f else ((now - from).toFloat() / (to - from)).coerceIn(0f, 1f)
} catch (e: Exception) { 0f }

/** Logs a programme image that fails to load; the card then shows its dimmed background. */
class ImageErrorLogger(private val model: Any?) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        // Logs the model given at construction, not the request, under the screen's tag together
        // with the loader's throwable.
        Log.w("LiveScreen", "Image failed: $model", result.throwable)
    }
}

/** Logs a channel badge that fails to load. */
class BadgeErrorLogger(private val model: Any?) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        // Same tag as the image logger; the "Badge" prefix tells the two failure kinds apart in
        // the log.
        Log.w("LiveScreen", "Badge failed: $model", result.throwable)
    }
}
