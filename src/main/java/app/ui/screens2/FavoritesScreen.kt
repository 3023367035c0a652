package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.home.SeriesReplayViewModel

/**
 * The Preferiti tab: the profile's favourites as a five-column grid of posters that open Details.
 */
@Composable
fun FavoritesScreen(viewModel: SeriesReplayViewModel) {
    // Read during composition because TileGridScope needs a Context to open Details.
    val context = LocalContext.current
    // Kept as a State and handed to TileGridScope whole rather than unwrapped here.
    val favorites = viewModel.favorites.collectAsState()
    // The grid's first cell; Left from the first column comes back to it.
    val gridRequester = remember { FocusRequester() }

    // The shell composes this screen only while its tab is shown, so each visit reloads the list.
    LaunchedEffect(Unit) { viewModel.fetchFavorites() }

    // Start padding CardWidth lines the title and grid up with the other tabs' rows.
    Column(modifier = Modifier.fillMaxSize().padding(start = CardWidth, top = 32.dp, end = 48.dp)) {
        Text(text = "Preferiti", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // Fixed(5) gives five columns at any width; the cells share what the 24 dp gaps leave.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.padding(top = 16.dp),
            contentPadding = PaddingValues(bottom = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            content = TileGridScope(favorites, gridRequester, gridRequester, context),
        )
    }
}
