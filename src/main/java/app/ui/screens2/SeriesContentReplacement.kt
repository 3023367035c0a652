package app.ui.screens2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.home.BrowseRow
import app.ui.home.EdgeScrollSpec
import coil.compose.AsyncImage
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.TmdbRepository

/**
 * The series browse view: the selected hero over the rows. Focus starts on the first item of the
 * row that holds the selected hero; leaving the rows to the left opens the category menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SeriesContentReplacement(
    heroItems: List<TmdbItem>,
    rows: List<BrowseRow>,
    firstItemFocusRequester: FocusRequester,
    rowsFocusRequester: FocusRequester?,
    selectedHero: MutableState<TmdbItem?>,
    leftMenuOpenState: MutableState<Boolean>,
    edgeScrollSpec: EdgeScrollSpec,
    modifier: Modifier
) {
    // Matched by identity: the same title can sit in several rows (trending and a genre), and the
    // hero picked from a category is that row's own instance.
    val pendingRow = remember {
        // Computed only on first composition, so a later change of selectedHero does not move it;
        // not found (-1) becomes null, meaning no row is pending.
        mutableStateOf(rows.indexOfFirst { row -> row.items.any { it === selectedHero.value } }.takeIf { it >= 0 })
    }
    // SeriesScreen asks for focus as the menu closes, before this list has laid out its rows: the
    // pending row's first item takes it once the first frame has placed them.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        firstItemFocusRequester.requestFocus()
    }
    Column(modifier = modifier.fillMaxSize()) {
        // Without a selection the first hero item is shown; with no hero items either, the hero
        // stays an empty box.
        SeriesHero(selectedHero.value ?: heroItems.firstOrNull())
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds()
                .then(if (rowsFocusRequester != null) Modifier.focusRequester(rowsFocusRequester) else Modifier)
                .focusProperties {
                    // Only a move to the left out of the rows is intercepted: the menu opens and
                    // the focus change is cancelled. Exits in other directions go ahead normally.
                    onExit = {
                        if (requestedFocusDirection == FocusDirection.Left) {
                            leftMenuOpenState.value = true
                            cancelFocusChange()
                        }
                    }
                }
                .focusGroup()
        ) {
            // Scrolling that brings a focused card into view inside the rows follows
            // edgeScrollSpec.
            CompositionLocalProvider(LocalBringIntoViewSpec provides edgeScrollSpec) {
                // SeriesListContent returns the rows' content, which is invoked here at once.
                SeriesListContent(rows, firstItemFocusRequester, selectedHero, pendingRow)()
            }
        }
    }
}

/** Backdrop, title and plot of the selected series. */
@Composable
private fun SeriesHero(item: TmdbItem?) {
    Box(modifier = Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.BottomStart) {
        // The box keeps its 220dp height without an item, so the rows below do not shift when one
        // arrives.
        if (item == null) return@Box
        AsyncImage(
            model = TmdbRepository.getImageUrl(item.backdropPath ?: item.posterPath, "w1280"),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier.padding(start = Dimens.posterWidth, bottom = 16.dp)) {
            Text(text = item.displayTitle, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(text = item.overview.orEmpty(), color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp, maxLines = 2)
        }
    }
}
