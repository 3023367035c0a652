/*
 * Builds the search tab from the flows in SearchViewModel: the query, category and results are
 * collected here, and every key press goes back into the view model. Letter and digit keys append
 * to the query. Category keys write categoryState and then call triggerSearch. Space and backspace
 * go through SearchClearAction. The searchFieldFocused flag is shared by the text field and the
 * keyboard callbacks. Focus moves between the tab requester, the fallback requester and the
 * results grid's requester, all handed to SearchKeyboard, which keeps its own letters-or-digits
 * page state.
 */
package app.ui.screens2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SpaceBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import app.home.SearchViewModel

/** The categories SearchViewModel.search compares against. */
private val SearchCategories = listOf("Tutti", "Film", "Serie TV", "Anime")
/**
 * Twenty-six single-letter keys, a to z, in alphabetical order.
 */
private val Letters = ('a'..'z').map { it.toString() }
/**
 * Ten digit keys, 1 through 9 with 0 placed last.
 */
private val Digits = ('1'..'9').map { it.toString() } + "0"

/**
 * The Cerca tab: the search field, the category keys and the on-screen keyboard on the left, the
 * results on the right. The tab's requester lands on the last focused keyboard key; Left from the
 * keyboard's first column goes back to fallbackRequester when that takes focus, else to the side menu.
 */
@Composable
fun SearchScreen(selectedTabRequester: FocusRequester, fallbackRequester: FocusRequester) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the query,
    // category and results outlive recomposition of this screen.
    val searchViewModel: SearchViewModel = viewModel()
    // Kept as a State object and not a delegated value, because SearchFieldContent receives the
    // State itself and not a snapshot of the text.
    val query = searchViewModel.query.collectAsState()
    // Delegated reads: a new category recomposes the screen, which moves the white border to the
    // matching key.
    val category by searchViewModel.category.collectAsState()
    // A new results list recomposes the grid and also changes hasMoreResults for the keyboard.
    val results by searchViewModel.results.collectAsState()
    // Passed on to TmdbItemContent for every result cell.
    val context = LocalContext.current
    val fieldRequester = remember { FocusRequester() }
    val resultsRequester = remember { FocusRequester() }
    // Passed to SearchFieldContent and to both SearchClearAction instances; a letter or digit
    // press sets it to false before appending.
    val searchFieldFocused = remember { mutableStateOf(false) }

    // Two columns: a fixed 380 dp control column, and a results grid that fills the width left
    // over in the Row.
    Row(Modifier.fillMaxSize().padding(start = CardWidth, top = 32.dp, end = 24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.width(380.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Search, null, modifier = Modifier.padding(end = 12.dp), tint = Color.White)
                SearchFieldContent(fieldRequester, LocalSoftwareKeyboardController.current, query, searchFieldFocused, searchViewModel)
            }
            // The four category keys share the row equally through weight(1f).
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A key is outlined only while its label equals the collected category, so the
                // border follows the category flow and not the click itself.
                SearchCategories.forEach { label ->
                    TvCategoryKey(
                        label = label,
                        modifier = Modifier.weight(1f)
                            .then(if (label == category) Modifier.border(2.dp, Color.White, RoundedCornerShape(8.dp)) else Modifier),
                        onClick = { searchViewModel.categoryState.value = label; searchViewModel.triggerSearch() }
                    )
                }
            }
            // SearchClearAction gets mode 1 for space and 0 for backspace. The keyboard's focus
            // targets are the tab requester to start from, the fallback requester for leaving to
            // the left, and the results grid.
            SearchKeyboard(
                onKey = { key -> searchFieldFocused.value = false; searchViewModel.appendToQuery(key) },
                onSpace = SearchClearAction(searchViewModel, searchFieldFocused, 1),
                onBackspace = SearchClearAction(searchViewModel, searchFieldFocused, 0),
                initialFocusRequester = selectedTabRequester,
                searchFocusRequester = fallbackRequester,
                hasMoreResults = results.isNotEmpty(),
                loadMoreFocusRequester = resultsRequester
            )
        }
        // Four fixed columns; resultsRequester lets the keyboard move focus into this grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize().focusRequester(resultsRequester),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each cell is built by TmdbItemContent from the whole results list and the context,
            // then invoked with the item scope and its index; an empty list gives an empty grid.
            items(results.size) { index -> TmdbItemContent(results, context)(this, index) }
        }
    }
}

/** The keyboard: letter keys (or digits after "#+="), then space, backspace and "#+=". */
@Composable
fun SearchKeyboard(
    onKey: (String) -> Unit,
    onSpace: () -> Unit,
    onBackspace: () -> Unit,
    initialFocusRequester: FocusRequester,
    searchFocusRequester: FocusRequester,
    hasMoreResults: Boolean,
    loadMoreFocusRequester: FocusRequester
) {
    // Remembered per keyboard: the last selected key index, which is handed to GridContentBuilder,
    // and whether the digit page shows. Both reset to 0 and letters when the keyboard leaves
    // composition.
    val selectedKeyIndex = remember { mutableIntStateOf(0) }
    val digits = remember { mutableStateOf(false) }
    // Six columns: the 26 letters fill four full rows plus two keys of a fifth, and the ten digits
    // fill one row plus four keys. The trailing lambda flips the page, and the grid recomposes
    // with the other key list.
    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        content = GridContentBuilder(
            if (digits.value) Digits else Letters, onKey, initialFocusRequester, searchFocusRequester,
            hasMoreResults, loadMoreFocusRequester, selectedKeyIndex, onSpace, onBackspace
        ) { digits.value = !digits.value }
    )
}

/** One key: the face KeyButtonContent draws, dark on white while focused. */
@Composable
fun GridCellContent(
    label: String?,
    icon: ImageVector?,
    iconDescription: String? = label,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Local focus flag, updated by onFocusChanged and used only for the face colour; the container
    // colours come from the Surface's own focus handling.
    val focused = remember { mutableStateOf(false) }
    // Unfocused keys use white at 0x26 alpha over the background, focused keys are solid white and
    // scaled 1.05 times, and every key is 40 dp high.
    Surface(
        onClick = onClick,
        modifier = modifier.height(40.dp).onFocusChanged { focused.value = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = Color(0x26FFFFFF), focusedContainerColor = Color.White),
        scale = ClickableSurfaceDefaults.scale(1.05f)
    ) {
        // The face is black while focused and white otherwise, so it stays readable on either
        // container.
        KeyButtonContent(label, if (focused.value) Color.Black else Color.White, icon, iconDescription)(this)
    }
}

/** A key whose press its modifier's key handler takes (the "#+=" key). */
@Composable
fun TvKeyboardKey(label: String, modifier: Modifier) = GridCellContent(label, null, label, {}, modifier)

/**
 * Space key: no label, the SpaceBar icon described as "Spazio", and an empty onClick, so the press
 * is left to the caller's modifier.
 */
@Composable
fun TvSpaceKey(modifier: Modifier) = GridCellContent(null, Icons.Default.SpaceBar, "Spazio", {}, modifier)

/**
 * Backspace key: no label, the mirrored Backspace icon described as "Cancella", and an empty
 * onClick like the space key.
 */
@Composable
fun TvBackspaceKey(modifier: Modifier) = GridCellContent(null, Icons.AutoMirrored.Filled.Backspace, "Cancella", {}, modifier)

/**
 * Category keys are the only keys here with a real onClick, and they add 4 dp of padding to the
 * caller's modifier.
 */
@Composable
fun TvCategoryKey(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    GridCellContent(label, null, label, onClick, modifier.padding(4.dp))
