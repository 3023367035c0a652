/*
 * Launches the video player for a title. playStream first resolves stream data on Dispatchers.IO:
 * non-anime URLs go through vixsrcService, and anime URLs go through VixsrcStreamLoader with
 * animeRepository. It then builds a VodPlayerActivity Intent carrying the title, subtitle, ids,
 * media type, episode numbers and an optional resume position. When no stream data comes back, it
 * sends the same extras with the raw vixUrl and no headers or internal subtitles. playEpisode
 * wraps playStream in a coroutine launched in the caller's scope, so non-suspending UI code can
 * call it.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun playStream(
    vixUrl: String,
    isAnime: Boolean,
    item: TmdbItem,
    episode: TvEpisode?,
    context: Context,
    loadingState: MutableState<Boolean>,
    animeRepository: AnimeRepository,
    vixsrcService: VixsrcService,
    seasonState: MutableIntState,
    useContinueItem: Boolean,
    initialPosition: Long,
    realTmdbIdState: MutableState<Int?>,
    continueItemState: MutableState<ContinueItem?>
) {
    android.util.Log.d("DetailsActivity", "STEP 1: Starting playContent - vixUrl=$vixUrl")
    // Raised before the IO switch and lowered as soon as the lookup returns, whichever branch
    // produced the result.
    loadingState.value = true
    // Only the lookup runs on the IO dispatcher; afterwards execution returns to the caller's
    // dispatcher, where the state writes and startActivity happen.
    val streamData = withContext(Dispatchers.IO) {
        if (!isAnime) {
            // This call sits outside the try, so an exception from the non-anime lookup propagates
            // out of playStream instead of reaching the fallback branch.
            vixsrcService.getStreamDataSync(vixUrl, context)
        } else {
            // For anime, any Throwable from the episode lookup and a missing URL both end as null,
            // which sends playback to the fallback branch.
            try {
                VixsrcStreamLoader(animeRepository, vixUrl)()
            } catch (e: Throwable) {
                android.util.Log.e("DetailsActivity", "ERROR in getEpisodeVideoUrl class=${e::class.simpleName}", e)
                null
            }
        }
    }
    loadingState.value = false

    if (streamData != null) {
        android.util.Log.d("DetailsActivity", "STEP 2: Stream extracted: ${streamData.url}")
        // Headers become one string of key:value pairs joined by '|', in map iteration order; for
        // example {A=1, B=2} gives "A:1|B:2".
        val headersFlattened = streamData.headers.entries.joinToString("|") { "${it.key}:${it.value}" }
        
        // A series episode gets a label such as "S2 E5 • Pilot", using the current season state.
        // Films, and series without an episode, show the year or an empty string.
        val subtitle = if (item.isSeries && episode != null) {
            "S${seasonState.intValue} E${episode.episodeNumber} • ${episode.name}"
        } else item.year ?: ""

        android.util.Log.e("DetailsActivity", "STEP 3: Preparing Intent for VodPlayerActivity")
        val intent = Intent(context, VodPlayerActivity::class.java).apply {
            putExtra("STREAM_URL", streamData.url)
            putExtra("HEADERS", headersFlattened)
            putExtra("TITLE", item.displayTitle)
            putExtra("SUBTITLE", subtitle)

            // Anime prefers the id held in realTmdbIdState and uses item.id while that is still
            // null; other media send item.id.
            val effectiveTmdbId = if (isAnime) (realTmdbIdState.value ?: item.id) else item.id
            putExtra("TMDB_ID", effectiveTmdbId)
            // REAL_TMDB_ID is present only when TMDB_ID came from realTmdbIdState rather than from
            // item.id.
            if (isAnime && realTmdbIdState.value != null) {
                putExtra("REAL_TMDB_ID", realTmdbIdState.value)
            }
            // The anime flag is checked first, so an anime series is sent as "anime", not "tv".
            putExtra("MEDIA_TYPE", if (isAnime) "anime" else if (item.isSeries) "tv" else "movie")
            continueItemState.value?.stream_id?.let { putExtra("STREAM_ID", it) }   // the saved row's id, kept when saving again

            // With useContinueItem set, the given episode and current season take priority, and
            // the saved continue item's numbers are used only when no episode is given. Without
            // useContinueItem, neither extra is set.
            if (useContinueItem && episode != null) {
                putExtra("SEASON_NUMBER", seasonState.intValue)
                putExtra("EPISODE_NUMBER", episode.episodeNumber)
            } else if (useContinueItem && continueItemState.value != null) {
                putExtra("SEASON_NUMBER", continueItemState.value!!.season_number)
                putExtra("EPISODE_NUMBER", continueItemState.value!!.episode_number)
            }
            
            // Each subtitle track is turned into text by SubtitleLabelMapper and the results are
            // joined with '|'; an empty list yields an empty string.
            val subs = streamData.subtitles.joinToString("|", transform = SubtitleLabelMapper)
            putExtra("INTERNAL_SUBS", subs)
            // The resume position is passed only if the launching activity allows it
            val activity = context as? androidx.activity.ComponentActivity
            // A missing extra, a context that is not a ComponentActivity, or a null intent all
            // count as allowed.
            val isForced = activity?.intent?.getBooleanExtra("USE_INITIAL_POSITION", true) ?: true
            
            // Values of 5000 or less are dropped, so 4000 starts playback from the beginning while
            // 6000 is passed on.
            if (isForced && initialPosition > 5000L) {
                putExtra("INITIAL_POSITION", initialPosition)
            }
        }
        
        // If the player fails to start, the error is logged and swallowed, and playStream returns
        // normally.
        try {
            android.util.Log.d("DetailsActivity", "STEP 4: Calling startActivity")
            context.startActivity(intent)
            android.util.Log.d("DetailsActivity", "STEP 5: startActivity executed")
        } catch (e: Throwable) {
            android.util.Log.e("DetailsActivity", "ERROR in startActivity class=${e::class.simpleName}", e)
        }
    } else {
        // The fallback gives the player the unresolved vixUrl; the remaining extras follow the
        // same rules as the success branch.
        android.util.Log.e("DetailsActivity", "Stream extraction FAILED (null data), falling back to VodPlayer with direct URL")
        val subtitle = if (item.isSeries && episode != null) {
            "S${seasonState.intValue} E${episode.episodeNumber} • ${episode.name}"
        } else item.year ?: ""

        val intent = Intent(context, VodPlayerActivity::class.java).apply {
            putExtra("STREAM_URL", vixUrl)
            putExtra("TITLE", item.displayTitle)
            putExtra("SUBTITLE", subtitle)
            
            val effectiveTmdbId = if (isAnime) (realTmdbIdState.value ?: item.id) else item.id
            putExtra("TMDB_ID", effectiveTmdbId)
            if (isAnime && realTmdbIdState.value != null) {
                putExtra("REAL_TMDB_ID", realTmdbIdState.value)
            }
            putExtra("MEDIA_TYPE", if (isAnime) "anime" else if (item.isSeries) "tv" else "movie")
            continueItemState.value?.stream_id?.let { putExtra("STREAM_ID", it) }   // the saved row's id, kept when saving again

            if (useContinueItem && episode != null) {
                putExtra("SEASON_NUMBER", seasonState.intValue)
                putExtra("EPISODE_NUMBER", episode.episodeNumber)
            } else if (useContinueItem && continueItemState.value != null) {
                putExtra("SEASON_NUMBER", continueItemState.value!!.season_number)
                putExtra("EPISODE_NUMBER", continueItemState.value!!.episode_number)
            }
            
            val activity = context as? androidx.activity.ComponentActivity
            val isForced = activity?.intent?.getBooleanExtra("USE_INITIAL_POSITION", true) ?: true
            
            if (isForced && initialPosition > 5000L) {
                putExtra("INITIAL_POSITION", initialPosition)
            }
        }
        context.startActivity(intent)
    }
}

/** Starts playStream for an episode (or a film's address with a null episode) in [scope] and returns at once. */
internal fun playEpisode(
    scope: CoroutineScope,
    isAnime: Boolean,
    item: TmdbItem,
    context: Context,
    loadingState: MutableState<Boolean>,
    animeRepository: AnimeRepository,
    vixsrcService: VixsrcService,
    seasonState: MutableIntState,
    useContinueItem: Boolean,
    initialPosition: Long,
    realTmdbIdState: MutableState<Int?>,
    continueItemState: MutableState<ContinueItem?>,
    vixUrl: String,
    episode: TvEpisode?
) {
    // playStream runs inside the launched job, so cancelling scope also cancels a lookup that is
    // still running.
    scope.launch {
        playStream(vixUrl, isAnime, item, episode, context, loadingState, animeRepository, vixsrcService, seasonState,
            useContinueItem, initialPosition, realTmdbIdState, continueItemState)
    }
}
