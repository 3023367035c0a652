/*
 * Shows a browse header for the focused title: a faded backdrop in the upper right and, above it,
 * a panel with the title and a meta row. The incoming focusedItem reaches displayedItem only after
 * staying focused for 60 ms, and both layers animate on displayedItem rather than on raw focus. A
 * displayed item with neither overview nor subtitle is hydrated through TmdbRepository, and the
 * result is kept in logoCache, from which the panel takes its title. TitleFallback and BrowseMeta
 * draw the panel's two text lines.
 */
package app.ui.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.R
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.delay

// ---------------------------------------------------------------------------
// BACKDROP + PANNELLO INFO "BROWSE"
// ---------------------------------------------------------------------------
// Backdrop sfumato, ancorato in ALTO e allargato a DESTRA.
// Titolo sempre in chiaro.
@Composable
fun LumeraCinematicBrowse(
    focusedItem: TmdbItem?,
    contentStartPadding: Dp = 120.dp,
    modifier: Modifier = Modifier
) {
    // Starts at the first focusedItem, so a screen composed with focus already set shows it
    // without waiting; later values arrive only through the debounce effect below.
    var displayedItem by remember { mutableStateOf(focusedItem) }
    // Hydrated copies by item id; being state, a new entry recomposes the info panel that reads
    // it.
    val logoCache = remember { mutableStateMapOf<Int, TmdbItem>() }
    // One repository per composition of this function, kept across recompositions.
    val tmdbRepo = remember { TmdbRepository() }
    val context = LocalContext.current

    // Colore del tema usato per il glow del backdrop
    val backdropColor = MaterialTheme.colorScheme.primary

    // Ritardo breve per evitare scatti durante lo scroll rapido
    LaunchedEffect(focusedItem?.id) {
        // The effect is keyed on the id alone: a new id cancels the pending delay, so during fast
        // scrolling only an item held for 60 ms reaches displayedItem, and a new object with the
        // same id does not restart it.
        if (focusedItem == null) {
            // Clearing skips the delay, so losing focus empties both layers at once.
            displayedItem = null
        } else {
            delay(60L)
            displayedItem = focusedItem
        }
    }

    // Trigger plot: SOLO quando l'item inquadrato e' finalmente STABILE
    LaunchedEffect(displayedItem?.id, displayedItem?.isSeries) {
        // Keyed on id and isSeries so a movie and a series sharing a numeric id are handled
        // separately; a null displayedItem does nothing.
        val item = displayedItem ?: return@LaunchedEffect
        // Only items lacking both overview and tmdbSubtitle are fetched; described items are shown
        // as they are.
        if (item.overview.isNullOrBlank() && item.tmdbSubtitle.isNullOrBlank()) {
            val hydrated = tmdbRepo.hydrateWithLogo(
                item = item,
                languagePrimary = "it-IT",
                languageFallback = "en-US"
            )
            // Stored under the plain id, so the reader must check isSeries again to tell a movie
            // from a series.
            logoCache[item.id] = hydrated
        }
    }

    // Children stack by zIndex, backdrop at 0 and info panel at 2, so the text is drawn over the
    // image.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // =====================================================================
        // STRATO 1: BACKDROP SFUMATO (in ALTO, allargato a DESTRA)
        // =====================================================================
        // Box ancorato TopEnd, riempie 70% di larghezza e 58% di altezza.
        Box(modifier = Modifier.fillMaxSize().zIndex(0f)) {
            // Anchored TopEnd, so the left 30% of the width and the lower 42% of the height get no
            // backdrop; on a 1920x1080 screen this box is 1344 x 626.4 px.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fillMaxWidth(0.70f)
                    .fillMaxHeight(0.58f)
            ) {
                // Cross-fade tra backdrop precedenti per morbidezza
                Crossfade(
                    targetState = displayedItem,
                    animationSpec = tween(durationMillis = 700),
                    label = "browse_bg"
                ) { item ->
                    if (item?.backdropUrl != null) {
                        // Glow cinematico con il colore del tema
                        // The glow is sized from the full display in pixels, not from this Box.
                        // For example, on 1920x1080, maxGlow is 1920, so the gradient runs from
                        // (-1920,-1920) to (3072,2688). Its strongest alphas fall outside the box,
                        // so only the fainter middle is visible.
                        val screenW = android.content.res.Resources.getSystem().displayMetrics.widthPixels.toFloat()
                        val screenH = android.content.res.Resources.getSystem().displayMetrics.heightPixels.toFloat()
                        val maxGlow = maxOf(screenW, screenH)
                        // Drawn before the image in the same Crossfade slot so the image covers
                        // it; items without a backdropUrl get neither glow nor image.
                        Box(modifier = Modifier.fillMaxSize().drawBehind {
                            // Glow diagonale TL -> BR
                            drawRect(
                                Brush.linearGradient(
                                    colors = listOf(
                                        backdropColor.copy(alpha = 0.38f),
                                        backdropColor.copy(alpha = 0.22f),
                                        backdropColor.copy(alpha = 0.08f),
                                        backdropColor.copy(alpha = 0.02f),
                                        Color.Transparent
                                    ),
                                    start = Offset(-maxGlow, -maxGlow),
                                    end = Offset(maxGlow * 1.6f, maxGlow * 1.4f)
                                )
                            )
                        })
                        // Remembered inside the Crossfade slot, so each newly displayed item
                        // starts hidden until the effect below sets this.
                        var showNormal by remember { mutableStateOf(false) }
                        LaunchedEffect(item.id, context) {
                            // Rerun only for a new item id or context, and both branches end by
                            // showing the image: an already optimal image is shown at once, any
                            // other waits one frame.
                            if (com.galbenix.app.ui.cinema.TmdbImageSelector.isAlreadyOptimal(
                                    context, item.tmdbBackdrop, item.backdropUrl
                                )
                            ) {
                                showNormal = true
                            } else {
                                // Suspends until the next frame, so the first frame of the new
                                // slot is composed before the request for the resized backdrop
                                // starts.
                                withFrameNanos { }
                                showNormal = true
                            }
                        }
                        if (showNormal) {
                            // One isAlreadyOptimal check picks both URL and opacity: an optimal
                            // URL loads unchanged at alpha 1, otherwise backdrop1280 of it loads
                            // at alpha 0.6; FillBounds stretches it to the box whatever its aspect
                            // ratio.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(if (com.galbenix.app.ui.cinema.TmdbImageSelector.isAlreadyOptimal(context, item.tmdbBackdrop, item.backdropUrl)) item.backdropUrl else com.galbenix.app.ui.cinema.TmdbImageSelector.backdrop1280(item.backdropUrl))
                                    .build(),
                                contentDescription = null,
                                contentScale = ContentScale.FillBounds,
                                // Diagonale: copre il centro, sfuma a sx e giu'
                                modifier = Modifier
                                    .fillMaxSize()
                                    .graphicsLayer { alpha = if (com.galbenix.app.ui.cinema.TmdbImageSelector.isAlreadyOptimal(context, item.tmdbBackdrop, item.backdropUrl)) 1f else 0.6f }
                                    .drawWithContent {
                                        // After the image, each DstIn rectangle keeps it only as
                                        // far as the gradient is opaque, so the three masks
                                        // multiply together and with the layer alpha.
                                        drawContent()
                                        // Laterale: sfuma da sinistra a destra (verso pannello info)
                                        val horizWidth = size.width * 0.45f
                                        // On a 1344 px wide box horizWidth is 604.8 and totalWidth
                                        // is 604.8 + 40 + 362.88 = 1007.68; with stops at 0, 0.5
                                        // and 1 the left 503.84 px are hidden, the image fades in
                                        // up to 1007.68 px, and past endX the black end is clamped
                                        // so the right side stays whole.
                                        val totalWidth = horizWidth + 40f + horizWidth * 0.6f
                                        drawRect(
                                            Brush.horizontalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color.Transparent,
                                                    Color.Black
                                                ),
                                                startX = 0f,
                                                endX = totalWidth
                                            ),
                                            blendMode = BlendMode.DstIn
                                        )
                                        // Runs from 30% down the left edge to the bottom-right
                                        // corner; points projecting before the start take the
                                        // transparent first color, so the top-left corner is
                                        // hidden while the right side is mostly kept.
                                        drawRect(
                                            Brush.linearGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color.Black.copy(alpha = 0.85f),
                                                    Color.Black
                                                ),
                                                start = Offset(0f, size.height * 0.3f),
                                                end = Offset(size.width, size.height)
                                            ),
                                            blendMode = BlendMode.DstIn
                                        )
                                        // Base: sfuma verso il basso per non tagliare di netto
                                        drawRect(

                                            Brush.verticalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color.Transparent,
                                                    Color.Black
                                                ),
                                                startY = 0f,
                                                endY = size.height
                                            ),
                                            blendMode = BlendMode.DstIn
                                        )
                                    }
                            )
                        }
                    }
                }
            }
        }

        // =====================================================================
        // STRATO 2: PANNELLO INFO (titolo + meta + separatore)
        // =====================================================================
        // Covers the top 48% of the height. It is indented by contentStartPadding and drawn above
        // the backdrop through zIndex 2.
        Box(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.48f) // blocco info compatto
            .padding(start = contentStartPadding, top = 36.dp, end = 32.dp).zIndex(2f)) {
            // contentKey on the id means a new instance with the same id updates in place; only an
            // id change, or a switch to or from null, runs the 700 ms fade.
            AnimatedContent(
                targetState = displayedItem,
                transitionSpec = { fadeIn(tween(700)) togetherWith fadeOut(tween(700)) }, // crossfade morbido
                label = "browse_info",
                contentKey = { it?.id }
            ) { item ->
                if (item == null) {
                    // Keeps the panel's space occupied while nothing is displayed.
                    Spacer(Modifier.fillMaxSize())
                } else {
                    // Versione arricchita dalla cache, se presente
                    val enriched = logoCache[item.id]?.takeIf { it.isSeries == item.isSeries } ?: item
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Title comes from the hydrated copy when one with matching isSeries
                        // exists, else from the item; the meta row below reads the unhydrated
                        // item.
                        TitleFallback(enriched.displayTitle)

                        BrowseMeta(item = item)

                        // Separatore orizzontale sottile
                        Spacer(Modifier.height(2.dp))
                        // A 1 dp line, clear at both ends and peaking at 18% white in the middle.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(
                                    Brush.horizontalGradient(
                                        colors = listOf(
                                            Color.Transparent,
                                            Color.White.copy(alpha = 0.18f),
                                            Color.Transparent
                                        )
                                    )
                                )
                        )
                    }
                }
            }
        }

    }
}

// Titolo in testo bianco, al massimo due righe
@Composable
fun TitleFallback(text: String) {
    // Line height of 1.05 em keeps a two-line title tight; text beyond the second line ends in an
    // ellipsis.
    Text(
        text = text,
        color = Color.White,
        fontSize = 32.sp,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = 1.05.em,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}

// Riga meta compatta per browse: tipo · genere · anno + voto con logo IMDb
@Composable
fun BrowseMeta(item: TmdbItem) {
    val sep = Color.White.copy(alpha = 0.55f)
    val textColor = Color.White.copy(alpha = 0.92f)
    val typo = MaterialTheme.typography
    val metaStyle = typo.bodyMedium.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = if (item.isSeries) "Serie" else "Film",
            color = textColor,
            style = metaStyle
        )
        Text(text = "\u00b7", color = sep)
        // Genre text depends on isSeries as well as the ids.
        Text(
            text = GenreNames.describeGenres(item.genreIds, item.isSeries),
            color = textColor,
            style = metaStyle
        )
        Text(text = "\u00b7", color = sep)
        // A blank year shows as "----", so the row keeps its shape.
        Text(
            text = item.year.takeIf { !it.isBlank() } ?: "----",
            color = textColor,
            style = metaStyle
        )
        // Voto TMDb (vote_average) mostrato accanto al logo IMDb
        val rating = item.voteAverage?.takeIf { it > 0 }
        // A null, zero or negative voteAverage hides the whole group: separator, logo and number.
        if (rating != null) {
            Text(text = "\u00b7", color = sep)
            Image(
                painter = painterResource(id = R.drawable.imdb_logo),
                contentDescription = "IMDb",
                modifier = Modifier.height(16.dp)
            )
            // One decimal, rounded half up, in the device's default locale: 7.25 prints as 7.3, or
            // 7,3 under an Italian locale.
            Text(
                text = String.format("%.1f", rating),
                color = textColor,
                style = metaStyle
            )
        }
    }
}
