/*
 * Loads the replay sections once and lays them out as a vertical list of titled horizontal rows.
 * The repository and section list are remembered for as long as the screen stays composed. A
 * launched effect fills the section list, and the column redraws when it changes. Each row's tiles
 * come from SerieATileRow, which receives the section, its index, the previous section, both
 * requesters, the shared selected-tile state, the coroutine scope, the repository and the context.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import com.galbenix.app.data.repository.SerieAReplicaRepository
import com.galbenix.app.data.repository.SerieASection

/**
 * The SerieAReplay tab: one titled row of tiles per section. The first tile of the first row
 * takes replayRequester; choosing a playable tile plays it.
 */
@Composable
fun SerieAReplayScreen(replayRequester: FocusRequester, defaultRequester: FocusRequester) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val repository = remember { SerieAReplicaRepository() }
    val sections = remember { mutableStateOf<List<SerieASection>>(emptyList()) }
    // The id of the tile whose playback is starting; null when none is.
    val selectedTileId = remember { mutableStateOf<String?>(null) }

    // Runs once per entry into composition; until getSections returns, sections stays empty and
    // the column shows nothing.
    LaunchedEffect(Unit) { sections.value = repository.getSections() }

    TvLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = CardWidth, top = 32.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        val all = sections.value
        // Keys join index and title, so two sections with the same title still get distinct keys.
        all.forEachIndexed { index, section ->
            item(key = "${index}_${section.title}") {
                Column {
                    Text(
                        text = section.title,
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                    // getOrNull(index - 1) gives the previous section, and null for the first row,
                    // where index 0 asks for -1.
                    TvLazyRow(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        contentPadding = PaddingValues(end = 48.dp),
                        content = SerieATileRow(
                            section, index, all.getOrNull(index - 1), defaultRequester, replayRequester,
                            null, selectedTileId, coroutineScope, repository, context,
                        ),
                    )
                }
            }
        }
    }
}
