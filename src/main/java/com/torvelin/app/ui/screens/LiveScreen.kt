package com.torvelin.app.ui.screens

import android.content.Intent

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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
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

import com.torvelin.app.PlayerActivity
import com.torvelin.app.data.models.CategoryFolder
import com.torvelin.app.data.models.Channel
import com.torvelin.app.data.models.LiveItem
import com.torvelin.app.data.models.SportEvent
import com.torvelin.app.ui.theme.purplePrimary
import com.torvelin.app.viewmodel.LiveViewModel

import kotlinx.coroutines.launch

import java.util.ArrayList

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveScreen(viewModel: LiveViewModel) {
    val categories by viewModel.categories.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    // While loading, this returns early so the empty-list message below never shows during the
    // first fetch.
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Caricamento in corso...", color = purplePrimary)
        }
        return
    }
    // An empty list after loading covers both "no channels" and a network error; the two cases are
    // not told apart here.
    if (categories.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Nessun canale trovato o errore di rete", color = Color.White)
        }
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 100.dp)
    ) {
        categories.forEachIndexed { index, category ->
            // Componente che gestisce lo scroll automatico globale
            val bringIntoViewRequester = remember { BringIntoViewRequester() }
            val coroutineScope = rememberCoroutineScope()

            CategoryRow(
                category = category,
                categoryIndex = index,
                onChildFocused = { },
                modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester).onFocusChanged { focusState ->
                    if (focusState.hasFocus) {
                        // bringIntoView suspends, so it runs in the remembered scope rather than
                        // inside the focus callback.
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
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = category.name,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 50.dp, bottom = 14.dp, top = 24.dp)
        )
        // The fixed 170 dp height holds the 125 dp card plus 22 dp vertical padding on each side,
        // leaving room for the focused scale and border.
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 50.dp, vertical = 22.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.height(170.dp)
        ) {
            items(
                count = category.items.size,
                key = { itemIndex ->
                    when (val item = category.items[itemIndex]) {
                        is LiveItem.ChannelItem -> item.channel.guideName
                        is LiveItem.EventItem -> item.event.idEvent
                    }
                },
                contentType = { itemIndex ->
                    when (category.items[itemIndex]) {
                        is LiveItem.ChannelItem -> "Channel"
                        is LiveItem.EventItem -> "Event"
                    }
                }
            ) { itemIndex ->
                when (val item = category.items[itemIndex]) {
                    is LiveItem.ChannelItem -> {
                        LiveChannelCard(
                            channel = item.channel,
                            onFocused = { onChildFocused(categoryIndex) }
                        )
                    }
                    is LiveItem.EventItem -> {
                        LiveEventCard(
                            event = item.event,
                            onFocused = { onChildFocused(categoryIndex) }
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun LiveChannelCard(channel: Channel, onFocused: () -> Unit = {}) {
    val context = LocalContext.current
    // A local resource id takes precedence over the remote icon URL; Coil accepts either as the
    // image data.
    val imageUrl = remember(channel.iconUrl, channel.localIconResId) { 
        channel.localIconResId ?: channel.iconUrl 
    }

    // Ingrandimento extra per i loghi di alcuni canali
    val scale = remember(channel.cleanName) {
        val cleanLower = channel.cleanName.lowercase()
        when {
            cleanLower.contains("cartoonito") -> 1.4f
            cleanLower.contains("super!") || 
            cleanLower.contains("frisbee") || 
            cleanLower.contains("comedy central") -> 1.2f
            else -> 1.0f
        }
    }

    Card(
        onClick = {
            val intent = Intent(context, PlayerActivity::class.java).apply {
                // PlayerActivity reads these extra keys, so they must match its names exactly.
                putExtra("STREAM_URL", channel.url)
                putExtra("CHANNEL_NAME", channel.guideName)
            }
            context.startActivity(intent)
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
            focusedBorder = Border(border = BorderStroke(3.dp, purplePrimary), shape = RoundedCornerShape(12.dp))
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(imageUrl).size(440, 250).build(),
                contentDescription = channel.cleanName,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    // The zoom is applied in the graphics layer, so the card keeps its 220x125
                    // size and the larger logo is drawn past the image bounds without changing the
                    // layout.
                    scaleX = scale
                    scaleY = scale
                }
            )

            Box(modifier = Modifier.padding(8.dp).align(Alignment.TopStart).background(Color(0xFFE53935), RoundedCornerShape(4.dp)).padding(4.dp, 2.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(5.dp).background(Color.White, CircleShape))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("LIVE", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth().height(40.dp).align(Alignment.BottomCenter).background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))))
            ) {
                Text(channel.cleanName, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 10.dp, bottom = 8.dp).align(Alignment.BottomStart))
            }
        }
    }
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun LiveEventCard(event: SportEvent, onFocused: () -> Unit = {}) {
    val context = LocalContext.current
    // When an event has no thumbnail, a fixed remote image is shown instead.
    val imageUrl = remember(event.strThumb) { 
        event.strThumb ?: "https://www.thesportsdb.com/images/media/event/thumb/rsqsxq1516053383.jpg" 
    }

    Card(
        onClick = {
            event.linkedChannel?.let { channel ->
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("STREAM_URL", channel.url)
                    putExtra("CHANNEL_NAME", channel.guideName)
                    // Missing league or time are sent as empty strings, so the extras are always
                    // present.
                    putExtra("LEAGUE_NAME", event.strLeague ?: "")
                    putExtra("EVENT_TIME", event.strTime ?: "")
                    // The fallback lists are copied into ArrayList because putStringArrayListExtra
                    // only accepts that type; the two lists are sent separately, so their
                    // positions must stay paired for PlayerActivity to match each URL with its
                    // name.
                    putStringArrayListExtra("FALLBACK_URLS", ArrayList(event.fallbackUrls))
                    putStringArrayListExtra("FALLBACK_NAMES", ArrayList(event.fallbackNames))
                }
                context.startActivity(intent)
            }
        },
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
            focusedBorder = Border(border = BorderStroke(3.dp, purplePrimary), shape = RoundedCornerShape(12.dp))
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(imageUrl).size(440, 250).build(),
                contentDescription = event.strEvent,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )

            // The 50% black layer keeps the white title and time readable over any thumbnail.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)))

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
                    Text(
                        text = event.strTime ?: "",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 11.sp
                    )
                    // The TV badge marks that a channel is linked, which is the same condition
                    // that makes the card playable.
                    if (event.linkedChannel != null) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .background(purplePrimary, RoundedCornerShape(4.dp))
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
