package app.ui.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.galbenix.app.R
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.delay

@Composable
fun HeroMetaDot() {
    Text(
        text = "·",
        color = Color.White.copy(alpha = 0.55f),
        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
    )
}

/**
 * Shows one entry of items at a time as a full-width, 420 dp panel that takes focus. Left and
 * Right cycle through the list and wrap at both ends. A timer moves to the next entry while the
 * panel holds no focus, and bars under the info show the position. Down goes to
 * secondFocusRequester when one is given. Back calls onPressBack.
 */
@Composable
fun LumeraHeroCarousel(
    items: List<TmdbItem>,
    contentStartPadding: Dp,
    firstFocusRequester: FocusRequester? = null,
    secondFocusRequester: FocusRequester? = null,
    autoAdvanceSeconds: Int = 8,
    onPressBack: (() -> Unit)? = null,
    onHeaderFocusChanged: ((Boolean) -> Unit)? = null
) {
    // An empty list draws nothing, which also keeps the items[...] lookup and the modulo by
    // items.size below away from a zero-length list.
    if (items.isEmpty()) return
    val context = LocalContext.current
    val tmdbRepository = remember { TmdbRepository() }
    // Remembered for the life of the composable and shared: LogoUrlLoader gets it in the effect
    // below and HeroInfoContent gets it for the info layer. As snapshot state, a change to an
    // entry recomposes readers.
    val logoMap = remember { mutableStateMapOf<Int, String?>() }

    // Keyed on items, so a different list starts again at entry 0, while isPaused and
    // countdownStart keep their values.
    var currentIndex by remember(items) { mutableIntStateOf(0) }
    var isPaused by remember { mutableStateOf(false) }
    // Time in milliseconds of the last slide change, automatic or manual; the timer measures
    // elapsed time from here instead of counting ticks.
    var countdownStart by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val heroInteractionSource = remember { MutableInteractionSource() }
    val isHeroFocused by heroInteractionSource.collectIsFocusedAsState()

    // Clamps the index before any lookup: with three items, an index of 5 becomes 2 and -1 becomes
    // 0.
    val safeIndex = currentIndex.coerceIn(0, items.lastIndex)
    val current = items[safeIndex]
    val primary = MaterialTheme.colorScheme.primary
    val backgroundColor = MaterialTheme.colorScheme.background

    // Pre-cargar logo del item actual
    LaunchedEffect(current.id, current.isSeries) {
        // The effect restarts when the shown item's id or series flag changes, which cancels work
        // still running for the previous slide; the value built by LogoUrlLoader is invoked at
        // once.
        LogoUrlLoader(logoMap, current, tmdbRepository)()
    }
    if (autoAdvanceSeconds > 0) {
        // Restarts whenever isPaused flips, so focus inside the carousel stops auto-advance.
        // countdownStart is deliberately not a key: manual navigation only moves the countdown start.
        LaunchedEffect(autoAdvanceSeconds, isPaused, items.size) {
            // A paused run ends at once, and the flip back to false relaunches it with
            // countdownStart unchanged, so after a long pause the first one-second check can
            // already advance.
            if (isPaused) return@LaunchedEffect
            // Avanza cuando ha pasado el intervalo desde la última interacción
            while (true) {
                // Polling once a second means a change lands up to a second after the interval is
                // met: with 8 seconds and a manual move at 3 s, the next automatic change comes at
                // about 11 to 12 s.
                delay(1_000L)
                if (System.currentTimeMillis() - countdownStart >= autoAdvanceSeconds * 1_000L) {
                    // Wraps past the end: with 5 items, index 4 becomes 0; resetting
                    // countdownStart next starts a full new interval.
                    currentIndex = (currentIndex + 1) % items.size
                    countdownStart = System.currentTimeMillis()
                }
            }
        }
    }

    // The focus modifiers come before focusable so they apply to the focus target it adds.
    // onFocusChanged sets isPaused from hasFocus, so the timer stops while this panel or any child
    // holds focus.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(420.dp)
            .then(if (firstFocusRequester != null) Modifier.focusRequester(firstFocusRequester) else Modifier)
            .focusProperties {
                if (secondFocusRequester != null) down = secondFocusRequester
                // With a back callback present, focus moves upward out of the panel are cancelled.
                if (onPressBack != null) up = FocusRequester.Cancel
            }
            .onFocusChanged { isPaused = it.hasFocus }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionLeft -> {
                        // Steps from safeIndex rather than currentIndex, wrapping from the first
                        // entry to the last; resetting countdownStart stops the timer from firing
                        // right after a manual move.
                        currentIndex = if (safeIndex == 0) items.lastIndex else safeIndex - 1
                        countdownStart = System.currentTimeMillis()
                        true
                    }
                    Key.DirectionRight -> {
                        currentIndex = if (safeIndex == items.lastIndex) 0 else safeIndex + 1
                        countdownStart = System.currentTimeMillis()
                        true
                    }
                    Key.DirectionDown -> {
                        // Consumed only when a second target exists; otherwise the key goes on to
                        // default handling.
                        if (secondFocusRequester != null) {
                            secondFocusRequester.requestFocus()
                            true
                        } else {
                            false
                        }
                    }
                    Key.DirectionUp -> {
                        // onHeaderFocusChanged is only ever called with true here, and the key is
                        // not consumed, so normal up handling still runs after it.
                        onHeaderFocusChanged?.invoke(true)
                        false
                    }
                    Key.Back -> {
                        onPressBack?.invoke()
                        // Back is consumed only when a callback exists; without one it passes on
                        // to outer handlers.
                        onPressBack != null
                    }
                    else -> false
                }
            }
            .focusable(interactionSource = heroInteractionSource)
    ) {
        // This layer and the info layer below both use current with contentKey on id, so they
        // crossfade together, and only when the id changes, not when another field of an item with
        // the same id changes.
        AnimatedContent(
            targetState = current,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "hero_bg",
            contentKey = { it.id }
        ) { item ->
            HeroSlideContent(context, backgroundColor)(this, item)
        }

        // contentStartPadding sets the left inset from the caller; the bottom arrangement pins the
        // info and the bars to the panel's lower edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, end = 40.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            AnimatedContent(
                targetState = current,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "hero_info",
                contentKey = { it.id }
            ) { item ->
                HeroInfoContent(item, logoMap)
            }

            Spacer(Modifier.height(16.dp))

            // Indicadores de paginación estilo TV
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // One bar per item; the selected bar animates from 8 to 24 dp wide and takes the
                // primary color.
                items.forEachIndexed { index, _ ->
                    val isSelected = index == safeIndex
                    val width by animateDpAsState(
                        targetValue = if (isSelected) 24.dp else 8.dp,
                        label = "indicator_width"
                    )
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 3.dp)
                            .width(width)
                            .height(4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(
                                if (isSelected) primary else Color.White.copy(alpha = 0.3f)
                            )
                    )
                }
            }
        }

        // Capa visible solo mientras el carrusel tiene el foco
        Box(
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (isHeroFocused) 1f else 0f)
                .padding(2.dp)
                .border(2.dp, primary)
        )
    }
}

/**
 * Builds one line of facts: the content type as "Serie" or "Film", genre text from GenreNames, and
 * the year. A positive vote adds the IMDb logo and a one-decimal score, each group after a dot.
 */
@Composable
fun HeroMetaStrip(item: TmdbItem) {
    val contentType = if (item.isSeries) "Serie" else "Film"
    val genre = GenreNames.describeGenres(item.genreIds, item.isSeries)
    // ifBlank treats empty and whitespace-only years alike, so both show four dashes.
    val year = item.year.ifBlank { "----" }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        val textColor = Color.White.copy(alpha = 0.92f)
        val style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Text(contentType, color = textColor, style = style)
        HeroMetaDot()
        Text(genre, color = textColor, style = style)
        HeroMetaDot()
        Text(year, color = textColor, style = style)

        // A null, zero or negative vote hides the logo, the score and their dot.
        item.voteAverage?.let { vote ->
            if (vote > 0) {
                HeroMetaDot()
                Image(
                    painter = painterResource(R.drawable.imdb_logo),
                    contentDescription = "IMDb",
                    modifier = Modifier.height(16.dp)
                )
                Text(
                    text = String.format("%.1f", vote),
                    color = textColor,
                    style = style
                )
            }
        }
    }
}

@Composable
fun HeroTitleText(text: String) {
    // Limited to one line across the full width, so a long title ends with an ellipsis instead of
    // wrapping.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.displaySmall.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold
        )
    )
}
