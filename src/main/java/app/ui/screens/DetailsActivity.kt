/*
 * Shows the details screen for one TMDB item in a TV layout, along with a helper that starts
 * playback in the background and the card used for a single episode. DetailsScreen keeps all
 * screen state in remembered MutableState holders and hands them to three LaunchedEffect loaders,
 * which fill them in: one loads the resume point, favourite flag and age rating, one loads the
 * metadata, and one loads the episodes of the current season. The episode loader restarts whenever
 * the season, the series details or the anime TMDB id changes, so its input comes from what the
 * metadata loader writes. Until isDetailsLoading is cleared only a spinner is drawn; after that
 * the screen shows the backdrop, two fades, the tabbed list and, while a stream is being prepared,
 * a full-screen overlay. The action and episode rows get the same state holders that
 * launchStreamLoad passes to playStream.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galbenix.app.data.SessionManager
import com.galbenix.app.DetailsActionRow
import com.galbenix.app.DetailsCastAndGenreItems
import com.galbenix.app.EpisodeCardContent
import com.galbenix.app.EpisodeRowContent
import com.galbenix.app.EpisodesHeaderContent
import com.galbenix.app.ItemHeader
import com.galbenix.app.ItemTabs
import com.galbenix.app.LoadingEpisodesPlaceholder
import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.Genre
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.TmdbRepository
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.theme.AppColors

@Composable
fun DetailsScreen(
    item: TmdbItem
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Wrapping these in remember keeps one instance of each for as long as the screen stays in
    // composition, instead of a new one on every recomposition.
    val repository = remember { TmdbRepository() }
    val vixsrcService = remember { VixsrcService() }
    // setContext runs once, inside the remember block, so the repository has the Context before
    // any loader or row uses it.
    val animeRepository = remember { AnimeRepository().apply { setContext(context) } }

    // The anime synopsis and cover, the matched anime's TMDB id, genres, runtime and release date.
    val animeSynopsis = remember { mutableStateOf<String?>(null) }
    val animeImageUrl = remember { mutableStateOf<String?>(null) }
    val animeTmdbId = remember { mutableStateOf<Int?>(null) }
    val seriesDetails = remember { mutableStateOf<TvShowDetails?>(null) }
    // Seasons count from 1 here; the metadata loader receives this holder and may set another
    // start season, which then reruns the episode effect.
    val currentSeason = remember { mutableIntStateOf(1) }
    val episodes = remember { mutableStateOf<List<TvEpisode>>(emptyList()) }
    val isSeasonLoading = remember { mutableStateOf(false) }
    val isStreamLoading = remember { mutableStateOf(false) }
    // The tab value is compared as an exact string further down; only "PANORAMICA" shows the
    // action row, the cast and the episodes, and only "ALTRE INFO" shows the trailer button.
    val selectedDetailTab = remember { mutableStateOf("PANORAMICA") }
    val castMembers = remember { mutableStateOf<List<CastMember>>(emptyList()) }
    val genres = remember { mutableStateOf<List<Genre>>(emptyList()) }
    val runtimeText = remember { mutableStateOf<String?>(null) }
    val releaseDate = remember { mutableStateOf<String?>(null) }
    // The age rating: shows "N/D" until ContinueWatchingLoader supplies one.
    val ageRating = remember { mutableStateOf<String?>("N/D") }
    // Starts true so the spinner shows until DetailsMetadataLoader reports completion; none of the
    // backdrop or list is composed before then.
    val isDetailsLoading = remember { mutableStateOf(true) }

    // Only the exact mediaType "anime" turns on the anime paths.
    val isAnimeFlag = item.mediaType == "anime"
    // Anime is always handled as a series, even when isSeries is false, so it gets seasons and
    // episodes.
    val isSeriesFlag = item.isSeries || isAnimeFlag

    val isFavorite = remember { mutableStateOf(false) }
    val sessionManager = remember { SessionManager(context) }
    val authRepository = remember { AuthRepository() }
    // A resume entry is built only when the item arrives with a positive lastPosition; otherwise
    // the holder starts null until ContinueWatchingLoader fills it.
    val continueItem = remember {
        mutableStateOf<ContinueItem?>(
            if (item.lastPosition > 0) {
                // The positions are divided by 1000 with whole-number division, so any remainder
                // below 1000 is dropped. media_type is taken from item.isSeries, not isSeriesFlag,
                // so an anime whose isSeries is false is written here as "movie".
                ContinueItem(
                    0,
                    0,
                    item.id,
                    season_number = item.continueSeason,
                    episode_number = item.continueEpisode,
                    media_type = if (item.isSeries) "tv" else "movie",
                    position = item.lastPosition / 1000,
                    duration = item.totalDuration / 1000
                )
            } else null
        )
    }
    // Multiplies the stored position back by 1000 and is keyed on the holder's value, so it is
    // recomputed whenever a loader or playback replaces the continue item. For example, a
    // lastPosition of 125400 becomes position 125 and so 125000 here; with no item it is 0.
    val resumePositionMs = remember(continueItem.value) { continueItem.value?.position?.times(1000) ?: 0L }

    // Load continue watching item, favourite flag and age rating
    LaunchedEffect(item.id) {
        // Keyed on item.id, so opening another item cancels this run and starts a new one. The
        // loader object is called with the effect's own CoroutineScope.
        ContinueWatchingLoader(sessionManager, authRepository, item, continueItem, isFavorite, repository, ageRating)(this)
    }
    // Load Details
    LaunchedEffect(item.id) {
        // This runs in parallel with the loader above, and it is what writes seriesDetails, the
        // season and animeTmdbId, which are the keys of the episode effect below.
        with(DetailsMetadataLoader(isAnimeFlag, animeRepository, item, repository, isSeriesFlag, animeSynopsis, animeImageUrl, animeTmdbId,
            seriesDetails, currentSeason, genres, runtimeText, releaseDate, isDetailsLoading, castMembers)) { load() }
    }

    // Load Episodes based on current Season
    LaunchedEffect(currentSeason.intValue, seriesDetails.value, animeTmdbId.value) {
        // Changing any key cancels the run still in progress before a new one starts, so a slow
        // load for an earlier season cannot finish after a newer one has begun.
        loadEpisodeList(isAnimeFlag, animeRepository, item, repository, isSeriesFlag, isSeasonLoading, animeTmdbId, currentSeason, episodes, seriesDetails)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background),
        contentAlignment = Alignment.TopStart
    ) {
        if (isDetailsLoading.value) {
            // Loading initial details
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.Accent)
            }
        } else {
            // Backdrop dynamic background
            val backdropUrl = remember(seriesDetails.value, item) {
                // For anime only the loaded series backdrop is used, with no fallback to
                // item.backdropPath, so a missing series backdrop gives a null path.
                val backdropPathToUse = if (isAnimeFlag) {
                    seriesDetails.value?.backdropPath
                } else {
                    seriesDetails.value?.backdropPath ?: item.backdropPath
                }
                // The result depends on seriesDetails, so the image is replaced once the metadata
                // arrives.
                TmdbRepository.getImageUrl(backdropPathToUse, "w1280")
            }
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(backdropUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = item.displayTitle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Dark vertical fade
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                AppColors.Background.copy(alpha = 0.66f),
                                AppColors.Background
                            ),
                            startY = 400f
                        )
                    )
            )

            // Dark horizontal fade
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                AppColors.Background,
                                AppColors.Background,
                                AppColors.Background.copy(alpha = 0.86f),
                                Color.Transparent
                            ),
                            startX = 0f,
                            endX = 1400f
                        )
                    )
            )

            // The top padding leaves the upper 100dp clear so the first rows sit below the
            // backdrop area.
            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 100.dp, bottom = 60.dp)
            ) {
                // The list of the fuller details screen, built from its pieces.
                item { ItemHeader(item, releaseDate.value, ageRating.value ?: "N/D", runtimeText.value) }
                item { ItemTabs(isAnimeFlag, item, selectedDetailTab, animeSynopsis.value) }
                // The trailer item shows only on the "ALTRE INFO" tab.
                if (selectedDetailTab.value == "ALTRE INFO") { item { with(TrailerButtonItem(context, item)) { Content() } } }
                if (selectedDetailTab.value == "PANORAMICA") {
                    item { with(DetailsActionRow(isSeriesFlag, resumePositionMs, item, coroutineScope, isAnimeFlag, context, isStreamLoading, animeRepository, vixsrcService, currentSeason, animeTmdbId, continueItem, episodes, sessionManager, authRepository, isFavorite)) { Content() } }
                    item { DetailsCastAndGenreItems(castMembers, genres)(this) }
                }
                // The season header waits for seriesDetails, because it reads the seasons from it
                // and writes currentSeason.
                if (isSeriesFlag && seriesDetails.value != null && selectedDetailTab.value == "PANORAMICA") {
                    item { EpisodesHeaderContent(seriesDetails, currentSeason)() }
                }
                if (isSeriesFlag && selectedDetailTab.value == "PANORAMICA") {
                    // While a season loads, the placeholder replaces the episode row, so the row
                    // never shows a half-loaded list.
                    if (isSeasonLoading.value) { item { LoadingEpisodesPlaceholder() } }
                    else {
                        item { EpisodeRowContent(episodes, isAnimeFlag, item, currentSeason, vixsrcService, coroutineScope, context, isStreamLoading, animeRepository, isSeriesFlag, resumePositionMs, animeTmdbId, continueItem)(this) }
                    }
                }
            }
            // The overlay is declared after the list, so inside the Box it is drawn on top of
            // everything while playStream keeps isStreamLoading true.
            if (isStreamLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.85f)),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Preparazione streaming...",
                            color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns at once; the work runs in the given scope. From DetailsScreen this is the scope from
 * rememberCoroutineScope, which is cancelled when the screen leaves composition. The MutableState
 * parameters let playStream write the loading flag, season, TMDB id and continue item back to
 * the caller.
 */
internal fun launchStreamLoad(
    coroutineScope: CoroutineScope,
    isAnimeFlag: Boolean,
    item: TmdbItem,
    context: Context,
    isStreamLoading: MutableState<Boolean>,
    animeRepository: AnimeRepository,
    vixsrcService: VixsrcService,
    currentSeason: MutableIntState,
    isSeries: Boolean,
    resumePositionMs: Long,
    animeTmdbId: MutableState<Int?>,
    continueItem: MutableState<ContinueItem?>,
    vixUrl: String,
    ep: TvEpisode?
) {
    coroutineScope.launch {
        // ep is passed through as given and may be null, because the parameter is nullable.
        playStream(
            vixUrl,
            isAnimeFlag,
            item,
            ep,
            context,
            isStreamLoading,
            animeRepository,
            vixsrcService,
            currentSeason,
            isSeries,
            resumePositionMs,
            animeTmdbId,
            continueItem
        )
    }
}

/**
 * Draws one focusable episode card of 280 by 260 dp. It tracks focus locally and passes it to
 * EpisodeCardContent so the content can change its own look, while the Card itself handles the
 * focused colour, a 1.05 scale (about 294 by 273 dp) and a white 3dp border. onClick is passed
 * straight through to the Card.
 */
@Composable
fun EpisodeCard(
    episode: TvEpisode,
    seasonNumber: Int,
    fallbackImageUrl: String? = null,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onClick,
        modifier = Modifier
            .width(280.dp)
            .height(260.dp)
            .onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(shape = RoundedCornerShape(12.dp)),
        colors = CardDefaults.colors(containerColor = AppColors.Surface, focusedContainerColor = AppColors.Accent),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = androidx.compose.foundation.BorderStroke(3.dp, Color.White),
                shape = RoundedCornerShape(12.dp)
            )
        )
    ) {
        EpisodeCardContent(
            episode = episode,
            fallbackImageUrl = fallbackImageUrl,
            seasonNumber = seasonNumber,
            isFocused = isFocused
        )
    }
}
