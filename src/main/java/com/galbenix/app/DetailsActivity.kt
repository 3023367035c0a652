/*
 * Shows the details page for a film, series or anime on a TV-style Compose UI and starts playback
 * from it. DetailsActivity reads a TmdbItem from its intent and hosts DetailsScreen. That screen
 * keeps its data in remembered MutableStates. Three LaunchedEffects fill them: one for saved
 * progress, favourite and age rating, one for metadata, genres and cast, and one for each season's
 * episodes. The screen then draws a lazy column of header, tabs, action row and episode cards.
 * Play clicks end in playContent, which resolves a stream off the main thread while the shared
 * extracting flag shows an overlay, then starts VodPlayerActivity with IDs, season, episode,
 * headers, subtitles and resume position as extras.
 */
package com.galbenix.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.screens.TrailerButtonItem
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.SessionManager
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
import com.galbenix.app.ui.theme.BlackBackground
import com.galbenix.app.ui.theme.PurpleDark
import com.galbenix.app.ui.theme.PurpleLight
import com.galbenix.app.ui.theme.PurplePrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable

/**
 * Several states are kept as their holder objects (the ones named ...State). The action row,
 * episode row and playContent then read and write the same values this screen draws from, not
 * copies taken at composition time.
 */
@Composable
fun DetailsScreen(item: TmdbItem) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The repositories are created once per composition, so all three effects and every click
    // handler share one instance. The anime repository gets its context only at creation.
    val repo = remember { TmdbRepository() }
    val vixsrc = remember { VixsrcService() }
    val animeRepo = remember { AnimeRepository().also { it.setContext(context) } }
    
    var animeSynopsis by remember { mutableStateOf<String?>(null) }
    var animeCover by remember { mutableStateOf<String?>(null) }
    val animeTmdbIdState = remember { mutableStateOf<Int?>(null) }
    var animeTmdbId by animeTmdbIdState
    val tvDetailsState = remember { mutableStateOf<TvShowDetails?>(null) }
    var tvDetails by tvDetailsState
    // Starts at 1. The metadata effect moves it to the first listed season only when the show has
    // no season 1: seasons [0, 1, 2] keep 1, while seasons [2, 3] give 2.
    val selectedSeasonState = remember { mutableIntStateOf(1) }
    var selectedSeason by selectedSeasonState
    val episodesState = remember { mutableStateOf<List<TvEpisode>>(emptyList()) }
    var episodes by episodesState
    var loadingEpisodes by remember { mutableStateOf(false) }
    val extractingState = remember { mutableStateOf(false) }
    val extracting by extractingState
    
    // The tab names are literal strings compared here and in ItemTabs, so both places must use the
    // same spelling.
    val selectedTabState = remember { mutableStateOf("PANORAMICA") }
    val selectedTab by selectedTabState
    val castListState = remember { mutableStateOf<List<CastMember>>(emptyList()) }
    var castList by castListState
    val genreListState = remember { mutableStateOf<List<Genre>>(emptyList()) }
    var genreList by genreListState
    var runtimeText by remember { mutableStateOf<String?>(null) }
    var releaseDateText by remember { mutableStateOf<String?>(null) }
    // "N/D" stays on screen unless loadAgeRating reports a rating.
    var ageRating by remember { mutableStateOf("N/D") }
    // While true, the whole page is only a spinner. Every branch of the metadata effect sets it to
    // false, each at its own point.
    var isLoadingInfo by remember { mutableStateOf(true) }
    
    val isAnime = item.mediaType == "anime"
    // Anime use the series layout (season header and episode row) whatever their isSeries flag
    // says.
    val isSeries = item.isSeries || isAnime

    val isFavoriteState = remember { mutableStateOf(false) }
    var isFavorite by isFavoriteState
    val session = remember { SessionManager(context) }
    val authRepo = remember { AuthRepository() }

    // Seeded from the item itself. lastPosition and totalDuration are in milliseconds, while
    // ContinueItem holds seconds: lastPosition 754321 gives position 754. A lastPosition of 0 or
    // less gives no saved entry.
    val savedProgressItemState = remember {
        mutableStateOf<ContinueItem?>(
            if (item.lastPosition > 0) ContinueItem(
                0, 0, item.id,
                season_number = item.continueSeason,
                episode_number = item.continueEpisode,
                media_type = if (item.isSeries) "tv" else "movie",
                position = item.lastPosition / 1000,
                duration = item.totalDuration / 1000
            ) else null
        )
    }
    var savedProgressItem by savedProgressItemState
    // Converts back to milliseconds, so sub-second precision is lost: 754 s becomes 754000 ms.
    // With no saved entry it is 0, which playContent never sends as a resume position.
    val savedProgress: Long = remember(savedProgressItem) { savedProgressItem?.let { it.position * 1000L } ?: 0L }

    // Runs once per item id and is cancelled when the screen leaves composition. A user ID of -1
    // skips both server lookups and keeps the seeded progress.
    LaunchedEffect(item.id) {
        val userId = session.getUserId()
        val profileId = session.getProfileId()
        if (userId != -1) {
            val list = authRepo.getContinueWatching(userId, profileId)
            // A match needs both the ID and the media type. An anime item counts as "tv" or
            // "movie" according to isSeries, not as "anime".
            val currentItem = list.find { 
                it.tmdb_id == item.id && it.media_type == (if (item.isSeries) "tv" else "movie") 
            }
            if (currentItem != null) {
                // The server entry replaces the seeded one only when a match is found. Otherwise
                // the value built from the item's own fields stays.
                savedProgressItem = currentItem
            }
            
            val favList = authRepo.getFavorites(userId, profileId)
            // Uses the same ID and media-type match as the continue-watching lookup above.
            isFavorite = favList.any { it.tmdb_id == item.id && it.media_type == (if (item.isSeries) "tv" else "movie") }
        }
        // Runs on the IO dispatcher after the two lookups and writes ageRating from that thread
        // through the callback.
        launch(Dispatchers.IO) {
            loadAgeRating(repo, item) { ageRating = it }
        }
    }

    // Picks one of three loading paths: anime metadata from the anime page plus a TMDB match,
    // series details, or film details.
    LaunchedEffect(item.id) {
        if (isAnime) {
            // A missing href path is passed as an empty string.
            val metadata = animeRepo.getAnimeMetadata(item.tvHrefPath ?: "")
            if (!metadata.synopsis.isNullOrBlank()) animeSynopsis = metadata.synopsis
            if (!metadata.imageUrl.isNullOrBlank()) animeCover = metadata.imageUrl

            try {
                // Searches TMDB by the cleaned anime title. It prefers the first result whose
                // genre IDs include 16, else takes the first result, else finds no match.
                val searchRes = repo.searchTvMetadata(item.cleanAnimeTitle())
                val bestMatch = if (isAnime) {
                    searchRes.find { it.genreIds?.contains(16) == true } ?: searchRes.firstOrNull()
                } else {
                    searchRes.firstOrNull()
                }
                if (bestMatch != null) {
                    // The TMDB overview fills the synopsis only when the anime page gave none.
                    if (animeSynopsis.isNullOrBlank()) {
                        bestMatch.overview?.let { if (it.isNotBlank()) animeSynopsis = it }
                    }
                    // animeTmdbId and tvDetails are both keys of the episode effect, so setting
                    // them restarts episode loading against the matched TMDB show.
                    animeTmdbId = bestMatch.id
                    tvDetails = repo.getTvShowDetails(bestMatch.id)

                    if (tvDetails != null && !tvDetails?.seasons.isNullOrEmpty()) {
                        val hasSeason1 = tvDetails?.seasons?.any { it.seasonNumber == 1 } ?: false
                        selectedSeason = if (!hasSeason1) {
                            tvDetails?.seasons?.get(0)?.seasonNumber ?: 1
                        } else {
                            1
                        }
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
            isLoadingInfo = false
        } else if (isSeries) { 
            launch(Dispatchers.IO) {
                val details = repo.getTvShowDetails(item.id)
                tvDetails = details
                val seasons = details?.seasons
                if (!seasons.isNullOrEmpty() && seasons.none { it.seasonNumber == 1 }) {
                    selectedSeason = seasons[0].seasonNumber
                }
            }
            launch(Dispatchers.IO) {
                try {
                    val info = repo.getTvShowDetails(item.id)
                    genreList = info?.genres ?: emptyList()
                    // Only the first run time is shown: [42, 45] gives "42 min", and an empty or
                    // missing list gives no runtime.
                    runtimeText = info?.episodeRunTime?.firstOrNull()?.let { "$it min" }
                    releaseDateText = info?.firstAirDate
                } catch (e: Exception) { e.printStackTrace() }
                // Cleared whether the fetch succeeded or not. The page may therefore appear before
                // the cast and seasons arrive.
                isLoadingInfo = false
            }
            launch(Dispatchers.IO) {
                // Null credits leave the cast list empty.
                castList = repo.getCredits(item.id, "tv")?.cast.orEmpty()
            }
        } else {
            launch(Dispatchers.IO) {
                try {
                    val info = repo.getMovieDetails(item.id)
                    genreList = info?.genres ?: emptyList()
                    runtimeText = info?.runtime?.let { "$it min" }
                    releaseDateText = info?.releaseDate
                } catch (e: Exception) { e.printStackTrace() }
                // Same as the series path: the page shows even if the film details failed.
                isLoadingInfo = false
            }
            launch(Dispatchers.IO) {
                castList = repo.getCredits(item.id, "movie")?.cast.orEmpty()
            }
        }
    }

    // Restarts, cancelling the previous run, whenever the season, the show details or the anime
    // TMDB ID change.
    LaunchedEffect(selectedSeason, tvDetails, animeTmdbId) {
        if (isAnime) {
            loadingEpisodes = true
            // The anime episode list always comes from the anime page. TMDB only adds names,
            // overviews and stills when a match exists.
            val awEpisodes = animeRepo.getAnimeEpisodes(item.tvHrefPath ?: "")
            if (animeTmdbId == null) {
                episodes = awEpisodes
            } else {
                try {
                    val seasonData = repo.getSeasonDetails(animeTmdbId!!, selectedSeason)
                    val tmdbEps = seasonData?.episodes ?: emptyList()
                    // Enrich the anime episodes with TMDB titles, overviews and stills
                    episodes = awEpisodes.map { awEp ->
                        val tmdbEp = tmdbEps.find { it.episodeNumber == awEp.episodeNumber }
                        // Episodes are paired by number within the selected season. For example,
                        // anime episode 13 against a 12-episode TMDB season keeps its own data.
                        if (tmdbEp != null) {
                            awEp.copy(name = tmdbEp.name, overview = tmdbEp.overview, stillPath = tmdbEp.stillPath)
                        } else {
                            awEp
                        }
                    }
                } catch (e: Exception) {
                    // If the TMDB season call fails, the unenriched list is shown.
                    episodes = awEpisodes
                }
            }
            loadingEpisodes = false
        } else if (isSeries && tvDetails != null) {
            loadingEpisodes = true
            val seasonData = repo.getSeasonDetails(item.id, selectedSeason)
            episodes = seasonData?.episodes ?: emptyList()
            loadingEpisodes = false
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(BlackBackground), contentAlignment = Alignment.TopStart) {
        if (isLoadingInfo) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = PurplePrimary)
            }
        } else {
            val bgUrl = remember(tvDetails, item) {
                // Anime use only the matched TMDB backdrop, so they have none until a match is
                // found. Others fall back to the item's own backdrop.
                val backdropToUse = if (isAnime) { tvDetails?.backdropPath } else { tvDetails?.backdropPath ?: item.backdropPath }
                TmdbRepository.getImageUrl(backdropToUse, "w1280")
            }
            AsyncImage(model = coil.request.ImageRequest.Builder(LocalContext.current).data(bgUrl).crossfade(true).build(), contentDescription = item.displayTitle, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            
            // The vertical gradient darkens from 400 px down, and the horizontal one darkens the
            // left side up to 1400 px, leaving the backdrop visible on the right.
            Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(colors = listOf(Color.Transparent, BlackBackground.copy(alpha = 0.66f), BlackBackground), startY = 400f)))
            Box(modifier = Modifier.fillMaxSize().background(Brush.horizontalGradient(colors = listOf(BlackBackground, BlackBackground, BlackBackground.copy(alpha = 0.86f), Color.Transparent), endX = 1400f)))

            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 0.dp, top = 100.dp, end = 0.dp, bottom = 60.dp)
            ) {
                item { ItemHeader(item, releaseDateText, ageRating, runtimeText) }
                item { ItemTabs(isAnime, item, selectedTabState, animeSynopsis) }
                // The "ALTRE INFO" tab shows only the trailer item below the tabs.
                if (selectedTab == "ALTRE INFO") { item { with(TrailerButtonItem(context, item)) { Content() } } }
                if (selectedTab == "PANORAMICA") {
                    item { with(DetailsActionRow(isSeries, savedProgress, item, scope, isAnime, context, extractingState, animeRepo, vixsrc, selectedSeasonState, animeTmdbIdState, savedProgressItemState, episodesState, session, authRepo, isFavoriteState)) { Content() } }
                    item { DetailsCastAndGenreItems(castListState, genreListState)(this) }
                }
                // The season header needs tvDetails, so anime without a TMDB match show episodes
                // with no season header.
                if (isSeries && tvDetails != null && selectedTab == "PANORAMICA") {
                    item { EpisodesHeaderContent(tvDetailsState, selectedSeasonState)() }
                }
                if (isSeries && selectedTab == "PANORAMICA") {
                    // While an episode load runs, the row is replaced by a spinner placeholder.
                    if (loadingEpisodes) { item { LoadingEpisodesPlaceholder() } }
                    else {
                        item { EpisodeRowContent(episodesState, isAnime, item, selectedSeasonState, vixsrc, scope, context, extractingState, animeRepo, isSeries, savedProgress, animeTmdbIdState, savedProgressItemState)(this) }
                    }
                }
            }

            // Set and cleared by playContent. It covers the whole page while a stream is being
            // resolved.
            if (extracting) {
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) { Text("Preparazione streaming...", color = Color.White, fontSize = 16.sp) }
                }
            }
        }
    }
}

/**
 * Resolves the stream for [vixUrl] (an anime episode page or a vixsrc URL) and opens the VOD
 * player; the states are the details screen's own, shared with the action row and the episode cards.
 */
fun playContent(
    scope: CoroutineScope,
    isAnime: Boolean,
    item: TmdbItem,
    context: Context,
    extractingState: MutableState<Boolean>,
    animeRepo: AnimeRepository,
    vixsrc: VixsrcService,
    selectedSeasonState: MutableIntState,
    isSeries: Boolean,
    savedProgress: Long,
    animeTmdbIdState: MutableState<Int?>,
    savedProgressItemState: MutableState<ContinueItem?>,
    vixUrl: String,
    episode: TvEpisode? = null
) {
    // These are property delegates, so each read inside the coroutine gets the state's value at
    // that moment, not at call time.
    var extracting by extractingState
    val selectedSeason by selectedSeasonState
    val animeTmdbId by animeTmdbIdState
    val savedProgressItem by savedProgressItemState
    // Runs in the scope passed in. From DetailsScreen this is its remembered coroutine scope,
    // which ends when the screen leaves composition.
    scope.launch {
        Log.d("DetailsActivity", "STEP 1: Starting playContent - vixUrl=$vixUrl")
        extracting = true

        // Anime pages go through loadStreamData with the anime repository, and everything else
        // through the vixsrc service. Both run on the IO dispatcher.
        val data = if (isAnime) { withContext(Dispatchers.IO) { loadStreamData(animeRepo, vixUrl) } } else { withContext(Dispatchers.IO) { vixsrc.getStreamDataSync(vixUrl, context) } }
        // Cleared before either branch, so the overlay goes away on success and on failure alike.
        extracting = false
        if (data != null) {
            Log.d("DetailsActivity", "STEP 2: Stream extracted: ${data.url}")
            // Request headers joined for the player
            val headerStr = data.headers.entries.joinToString("|") { "${it.key}: ${it.value}" }
            
            // A series episode gives "S2 E5 • name". Everything else, including a series started
            // with no episode, shows the year, or nothing.
            val subtitle = if (item.isSeries && episode != null) { "S$selectedSeason E${episode.episodeNumber} • ${episode.name}" } else { item.year ?: "" }
            
            Log.e("DetailsActivity", "STEP 3: Preparing Intent for VodPlayerActivity")
            val intent = Intent(context, VodPlayerActivity::class.java).apply {
                putExtra("STREAM_URL", data.url)
                putExtra("HEADERS", headerStr)
                putExtra("TITLE", item.displayTitle)
                putExtra("SUBTITLE", subtitle)
                // An anime with a TMDB match sends the matched ID both as TMDB_ID and as
                // REAL_TMDB_ID. Every other case sends the item's own ID.
                putExtra("TMDB_ID", if (isAnime && animeTmdbId != null) animeTmdbId!! else item.id)
                if (isAnime && animeTmdbId != null) putExtra("REAL_TMDB_ID", animeTmdbId as Serializable)
                putExtra("MEDIA_TYPE", if (isAnime) "anime" else if (item.isSeries) "tv" else "movie")
                // Season and episode come from the clicked episode with the currently selected
                // season. Without an episode they come from the saved progress entry. Films get
                // neither.
                if (isSeries && episode != null) {
                    putExtra("SEASON_NUMBER", selectedSeason)
                    putExtra("EPISODE_NUMBER", episode.episodeNumber)
                } else if (isSeries && savedProgressItem != null) {
                    putExtra("SEASON_NUMBER", savedProgressItem!!.season_number)
                    putExtra("EPISODE_NUMBER", savedProgressItem!!.episode_number)
                }
                // Each subtitle becomes "label:url:header" with every field URL-encoded, so ":"
                // and "|" inside them cannot clash with the separators. A null header string gives
                // an empty third field.
                val subData = data.subtitles.joinToString("|") { sub ->
                    val t = java.net.URLEncoder.encode(sub.label, "UTF-8")
                    val u = java.net.URLEncoder.encode(sub.url, "UTF-8")
                    val h = java.net.URLEncoder.encode(sub.headerString ?: "", "UTF-8")
                    "$t:$u:$h"
                }
                putExtra("INTERNAL_SUBS", subData)

                // Check if initial position should be used from intent flags
                val useInitialPos = (context as? ComponentActivity)?.intent?.getBooleanExtra("USE_INITIAL_POSITION", true) ?: true
                // Only positions past five seconds are sent: 754000 ms resumes there, while 3000
                // ms starts from the beginning.
                if (useInitialPos && savedProgress > 5000) putExtra("INITIAL_POSITION", savedProgress)
            }
            // A failure to start the player is only logged, and the overlay has already been
            // cleared.
            try {
                Log.d("DetailsActivity", "STEP 4: Calling startActivity")
                context.startActivity(intent)
                Log.d("DetailsActivity", "STEP 5: startActivity executed")
            } catch (t: Throwable) {
                Log.e("DetailsActivity", "ERROR in startActivity class=${t.javaClass.kotlin.simpleName}", t)
            }
        } else {
            Log.e("DetailsActivity", "Stream extraction FAILED (null data), falling back to VodPlayer with direct URL")
            // Fallback: try to play direct URL if extraction failed
            val subtitle = if (item.isSeries && episode != null) { "S$selectedSeason E${episode.episodeNumber} • ${episode.name}" } else { item.year ?: "" }
            // The fallback passes the unresolved vixUrl as the stream, with no headers and no
            // subtitles, but with the same IDs, episode and resume rules as above.
            val fallbackIntent = Intent(context, VodPlayerActivity::class.java).apply {
                putExtra("STREAM_URL", vixUrl)
                putExtra("TITLE", item.displayTitle)
                putExtra("SUBTITLE", subtitle)
                putExtra("TMDB_ID", if (isAnime && animeTmdbId != null) animeTmdbId!! else item.id)
                if (isAnime && animeTmdbId != null) putExtra("REAL_TMDB_ID", animeTmdbId as Serializable)
                putExtra("MEDIA_TYPE", if (isAnime) "anime" else if (item.isSeries) "tv" else "movie")
                if (isSeries && episode != null) {
                    putExtra("SEASON_NUMBER", selectedSeason)
                    putExtra("EPISODE_NUMBER", episode.episodeNumber)
                } else if (isSeries && savedProgressItem != null) {
                    putExtra("SEASON_NUMBER", savedProgressItem!!.season_number)
                    putExtra("EPISODE_NUMBER", savedProgressItem!!.episode_number)
                }
                val useInitialPos = (context as? ComponentActivity)?.intent?.getBooleanExtra("USE_INITIAL_POSITION", true) ?: true
                if (useInitialPos && savedProgress > 5000) putExtra("INITIAL_POSITION", savedProgress)
            }
            context.startActivity(fallbackIntent)
        }
    }
}

/**
 * A 280 by 260 dp card that tracks its own focus and passes it down, so the content can draw the
 * play hint only while focused.
 */
@Composable
fun EpisodeCard(episode: TvEpisode, seasonNumber: Int, fallbackImageUrl: String? = null, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onClick,
        modifier = Modifier.width(280.dp).height(260.dp).onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
        colors = CardDefaults.colors(containerColor = PurpleDark, focusedContainerColor = PurplePrimary),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        border = CardDefaults.border(focusedBorder = Border(border = androidx.compose.foundation.BorderStroke(3.dp, Color.White), shape = RoundedCornerShape(12.dp)))
    ) {
        EpisodeCardContent(episode, fallbackImageUrl, seasonNumber, isFocused)
    }
}

/** The still with its "S1 E2" overlay (and a play hint while [isFocused]), then title and overview. */
@Composable
fun EpisodeCardContent(episode: TvEpisode, fallbackImageUrl: String?, seasonNumber: Int, isFocused: Boolean) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Upper part: still image with gradient and season/episode overlay
            Box(modifier = Modifier.fillMaxWidth().height(158.dp), contentAlignment = Alignment.TopStart) {
                // The episode still wins, at w500. Otherwise the fallback is used: a relative path
                // is resolved through getImageUrl, and a value starting with "http" is used as is.
                // With neither, no image is loaded.
                val imageUrl = when {
                    !episode.stillPath.isNullOrEmpty() -> TmdbRepository.getImageUrl(episode.stillPath, "w500")
                    !fallbackImageUrl.isNullOrEmpty() -> {
                        if (!fallbackImageUrl.startsWith("http")) TmdbRepository.getImageUrl(fallbackImageUrl, "w500")
                        else fallbackImageUrl
                    }
                    else -> null
                }
                AsyncImage(
                    model = imageUrl,
                    contentDescription = episode.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                
                // Black Gradient bottom-up
                Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)), startY = 150f)))


                // Season/episode overlay, bottom-left
                Text(
                    text = "S$seasonNumber E${episode.episodeNumber}",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(16.dp)
                )

                // A 30% black veil with a play glyph is drawn only on the focused card.
                if (isFocused) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
                        Text("▶", color = Color.White, fontSize = 36.sp)
                    }
                }
            }

            // Lower part: title and overview
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
            ) {
                // A null name becomes "Episodio N" after the number, so the title reads "3.
                // Episodio 3".
                Text(
                    text = "${episode.episodeNumber}. ${episode.name ?: "Episodio ${episode.episodeNumber}"}",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                
                Spacer(modifier = Modifier.height(6.dp))
                
                // A blank or null overview shows the fixed fallback text, cut to three lines.
                Text(
                    text = episode.overview?.takeIf { it.isNotBlank() } ?: "Nessuna descrizione disponibile.",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
}

/** Details page of the film, series or anime in the extra "ITEM" (a Serializable TmdbItem). */
class DetailsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen cannot be built without its item, so a missing extra, or one that is not a
        // TmdbItem, closes the activity at once.
        val item = intent.getSerializableExtra("ITEM") as? TmdbItem
        if (item == null) {
            finish()
            return
        }
        setContent { DetailsScreen(item) }
    }
}

/** Title, then one row of year, runtime, age rating and the TMDB rating. */
@Composable
fun ItemHeader(item: TmdbItem, releaseDate: String?, ageRating: String, runtime: String?) {
    Column(modifier = Modifier.padding(start = 56.dp, end = 56.dp, bottom = 16.dp)) {
        Text(
            text = item.displayTitle,
            color = Color.White,
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.widthIn(max = 800.dp).padding(bottom = 10.dp)
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Takes the first four characters of the release date, so "2019-05-31" gives "2019". A
            // null or blank date falls back to the item's year.
            val year = releaseDate?.take(4)?.takeIf { it.isNotBlank() } ?: item.year
            if (year.isNotEmpty()) {
                Text(year, color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(Modifier.width(12.dp))
            }
            if (runtime != null) {
                Text(runtime, color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(Modifier.width(12.dp))
            }
            // The age rating badge is always drawn, showing "N/D" until a rating arrives.
            Box(modifier = Modifier.background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp)) {
                Text(ageRating, color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // The vote average is on a 0–10 scale; a missing or zero vote shows nothing.
            val vote = item.voteAverage
            if (vote != null && vote > 0) {
                Spacer(Modifier.width(12.dp))
                // The US locale keeps a dot as the decimal separator: 7.456 shows as "★ 7.5".
                Text("★ " + String.format(java.util.Locale.US, "%.1f", vote), color = PurpleLight, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** The "PANORAMICA" and "ALTRE INFO" tabs; the overview tab shows the plot under them. */
@Composable
fun ItemTabs(isAnime: Boolean, item: TmdbItem, selectedTab: MutableState<String>, synopsis: String?) {
    // Each tab has its own focus flag, handed to that tab's focus listener object.
    val panoramicaFocused = remember { mutableStateOf(false) }
    val altreInfoFocused = remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(start = 56.dp, end = 56.dp, bottom = 16.dp)) {
        Row(modifier = Modifier.padding(bottom = 12.dp)) {
            // Only the selected tab gets a 15% white background; focus gives it to both.
            Card(
                onClick = remember { SelectPanoramicaTab(selectedTab) },
                modifier = Modifier.onFocusChanged(remember { PanoramicaFocusListener(panoramicaFocused) }),
                shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
                colors = CardDefaults.colors(
                    containerColor = if (selectedTab.value == "PANORAMICA") Color.White.copy(alpha = 0.15f) else Color.Transparent,
                    focusedContainerColor = Color.White.copy(alpha = 0.15f)
                ),
                scale = CardDefaults.scale(focusedScale = 1.05f),
                border = CardDefaults.border(focusedBorder = null)
            ) { PanoramicaTabContent(selectedTab)(this) }
            Spacer(Modifier.width(24.dp))
            Card(
                onClick = remember { SelectAltreInfoTab(selectedTab) },
                modifier = Modifier.onFocusChanged(remember { AltreInfoFocusListener(altreInfoFocused) }),
                shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
                colors = CardDefaults.colors(
                    containerColor = if (selectedTab.value == "ALTRE INFO") Color.White.copy(alpha = 0.15f) else Color.Transparent,
                    focusedContainerColor = Color.White.copy(alpha = 0.15f)
                ),
                scale = CardDefaults.scale(focusedScale = 1.05f),
                border = CardDefaults.border(focusedBorder = null)
            ) {
                Text(
                    text = "ALTRE INFO",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color.White,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
                )
            }
        }
        // The plot block appears only under the overview tab and is cut to four lines.
        if (selectedTab.value == "PANORAMICA") {
            Text("Trama", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 6.dp))
            // Anime prefer the synopsis found for them over the item's own text.
            val plot = (if (isAnime) synopsis else null) ?: item.overview
            Text(
                text = plot ?: "Nessuna descrizione disponibile per questo contenuto.",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )
        }
    }
}

@Composable
fun LoadingEpisodesPlaceholder() {
    // Takes the row's 200 dp height so the list does not jump when the episodes arrive.
    Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = PurplePrimary)
    }
}

/** The play button of a film: the vixsrc film page, resumed from the saved progress. */
internal class PlayAction(
    private val item: TmdbItem,
    private val scope: CoroutineScope,
    private val isAnime: Boolean,
    private val context: Context,
    private val extracting: MutableState<Boolean>,
    private val animeRepo: AnimeRepository,
    private val vixsrc: VixsrcService,
    private val selectedSeason: MutableIntState,
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val animeTmdbId: MutableState<Int?>,
    private val savedProgressItem: MutableState<ContinueItem?>
) : () -> Unit {
    /**
     * Builds the film URL from the item ID on each click, with no episode. Season and episode
     * extras can then come only from a saved progress entry, and only when isSeries is true.
     */
    override fun invoke() {
        playContent(
            scope, isAnime, item, context, extracting, animeRepo, vixsrc, selectedSeason, isSeries,
            savedProgress, animeTmdbId, savedProgressItem,
            Endpoints.base("vixsrc.to") + "/api/movie/${item.id}?lang=it"
        )
    }
}

/**
 * The play button of a series: season [season], episode [episode] (the saved ones, else 1 and 1).
 * Anime play the loaded episode of that number from its own page.
 */
internal class PlayEpisodeAction(
    private val isAnime: Boolean,
    private val item: TmdbItem,
    private val season: Int,
    private val episode: Int,
    private val episodes: MutableState<List<TvEpisode>>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val extracting: MutableState<Boolean>,
    private val animeRepo: AnimeRepository,
    private val vixsrc: VixsrcService,
    private val selectedSeason: MutableIntState,
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val animeTmdbId: MutableState<Int?>,
    private val savedProgressItem: MutableState<ContinueItem?>
) : () -> Unit {
    /**
     * The season and episode are fixed when this object is built, while the episode list is read
     * when the click happens.
     */
    override fun invoke() {
        if (isAnime) {
            // When the list has no episode with that number (for example, before it has loaded),
            // the click does nothing.
            val ep = episodesValue(episodes).find { it.episodeNumber == episode } ?: return
            playContent(
                scope, isAnime, item, context, extracting, animeRepo, vixsrc, selectedSeason, isSeries,
                savedProgress, animeTmdbId, savedProgressItem, ep.animeHref ?: "", ep
            )
        } else {
            // No TvEpisode is passed on this path. The player's season and episode therefore come
            // from the saved progress entry, and the subtitle shows the year.
            playContent(
                scope, isAnime, item, context, extracting, animeRepo, vixsrc, selectedSeason, isSeries,
                savedProgress, animeTmdbId, savedProgressItem, vixsrc.getEpisodeUrl(item.id, season, episode)
            )
        }
    }
}

/** Loads the age rating off the item's type and hands it on when TMDB gives one. */
suspend fun loadAgeRating(repo: TmdbRepository, item: TmdbItem, onResult: (String) -> Unit) {
    val rating = mutableStateOf<String?>(null)
    detailsScreenAgeRatingEffect(repo, item, rating)
    rating.value?.let(onResult)
}

// Accessors of the details screen's delegated states, as the click handlers read and write them.
internal fun episodesValue(state: MutableState<List<TvEpisode>>): List<TvEpisode> = state.value

/**
 * Returns null when no progress entry is known.
 */
internal fun savedProgressItemValue(state: MutableState<ContinueItem?>): ContinueItem? = state.value

internal fun isFavoriteValue(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes straight into the shared holder, so the screen redraws with the new favourite flag.
 */
internal fun setIsFavoriteValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
