/*
 * Builds the row of buttons on a TV details screen: a play button, an optional restart button and
 * a favorite toggle. Each click handler is an action object built from the same constructor
 * values, so clicks and the row share one set of MutableState holders with the rest of the screen.
 * The isSeries flag picks the play button. Movies get PlayAction, labelled from savedProgress.
 * Series get PlayEpisodeAction, labelled from the season and episode in savedProgressItem. Content
 * must be called from inside a TV lazy list item.
 */
package com.galbenix.app

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import com.galbenix.app.ui.theme.PurpleLight
import com.galbenix.app.ui.theme.PurplePrimary
import kotlinx.coroutines.CoroutineScope

/**
 * Plain values such as isSeries and savedProgress are fixed for the life of the instance. The
 * MutableState holders are read during composition, so a change to their values recomposes Content
 * with the new labels, colors and visibility.
 */
class DetailsActionRow(
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val tmdbItem: TmdbItem,
    private val coroutineScope: CoroutineScope,
    private val isAnime: Boolean,
    private val context: Context,
    private val extracting: MutableState<Boolean>,
    private val animeRepo: AnimeRepository,
    private val vixsrc: VixsrcService,
    private val selectedSeason: MutableIntState,
    private val animeTmdbId: MutableState<Int?>,
    private val savedProgressItem: MutableState<ContinueItem?>,
    private val episodes: MutableState<List<TvEpisode>>,
    private val session: SessionManager,
    private val authRepo: AuthRepository,
    private val isFavorite: MutableState<Boolean>
) {
    /**
     * Declared as an extension on TvLazyListItemScope, so it can only be invoked from a TvLazyList
     * item block.
     */
    @Composable
    fun TvLazyListItemScope.Content() {
        Row(
            modifier = Modifier.padding(start = 56.dp, end = 56.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Movies and series use different play actions because a series needs a concrete
            // season and episode to start from, while a movie resumes from savedProgress alone.
            if (!isSeries) {
                // The comparison is strict. With a savedProgress of 10000 the label stays
                // RIPRODUCI, and with 10001 it becomes CONTINUA. For any value from 5001 to 10000,
                // the label says RIPRODUCI while the restart button below still appears.
                val label = if (savedProgress > 10000L) "CONTINUA" else "RIPRODUCI"
                Card(
                    onClick = PlayAction(
                        tmdbItem, coroutineScope, isAnime, context, extracting, animeRepo, vixsrc,
                        selectedSeason, isSeries, savedProgress, animeTmdbId, savedProgressItem
                    ),
                    modifier = Modifier.height(40.dp).width(180.dp),
                    shape = CardDefaults.shape(shape = RoundedCornerShape(8.dp)),
                    colors = CardDefaults.colors(
                        containerColor = PurplePrimary,
                        focusedContainerColor = PurpleLight
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.05f),
                    border = CardDefaults.border(
                        focusedBorder = Border(BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(8.dp))
                    )
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(text = label)
                    }
                }
            } else {
                // A null saved item falls back to season 1, episode 1 for both the label and the
                // action, so the text and the playback target always agree.
                val savedSeason = savedProgressItem.value?.season_number ?: 1
                val savedEpisode = savedProgressItem.value?.episode_number ?: 1
                // For example, a saved item with season_number 2 and episode_number 5 gives
                // "CONTINUA S2:E5". With no saved item the label is "RIPRODUCI S1:E1".
                val label = if (savedProgressItem.value != null) "CONTINUA S" + savedSeason + ":E" + savedEpisode else "RIPRODUCI S1:E1"
                // savedSeason and savedEpisode are plain ints captured at composition; a changed saved
                // item reaches the action only after recomposition.
                Card(
                    onClick = PlayEpisodeAction(
                        isAnime, tmdbItem, savedSeason, savedEpisode, episodes, coroutineScope, context, extracting, animeRepo,
                        vixsrc, selectedSeason, isSeries, savedProgress, animeTmdbId, savedProgressItem
                    ),
                    modifier = Modifier.height(40.dp).width(180.dp),
                    shape = CardDefaults.shape(shape = RoundedCornerShape(8.dp)),
                    colors = CardDefaults.colors(
                        containerColor = PurplePrimary,
                        focusedContainerColor = PurpleLight
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.05f),
                    border = CardDefaults.border(
                        focusedBorder = Border(BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(8.dp))
                    )
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(text = label)
                    }
                }
            }

            // Extra button only when some progress has been saved
            if (savedProgress > 5000L || savedProgressItem.value != null) {
                Spacer(Modifier.width(12.dp))
                // PlayFromStartAction receives neither savedProgress nor selectedSeason, unlike
                // the two play actions.
                Card(
                    onClick = PlayFromStartAction(
                        isSeries, coroutineScope, isAnime, vixsrc, context, tmdbItem,
                        savedProgressItem, episodes, animeRepo
                    ),
                    modifier = Modifier.size(40.dp),
                    shape = CardDefaults.shape(shape = RoundedCornerShape(8.dp)),
                    colors = CardDefaults.colors(
                        containerColor = PurplePrimary,
                        contentColor = Color.White,
                        focusedContainerColor = PurpleLight
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.05f),
                    border = CardDefaults.border(
                        focusedBorder = Border(BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(8.dp))
                    )
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }
            }

            Spacer(Modifier.width(12.dp))
            // Reading isFavorite.value inside colors ties the card's appearance to that state.
            // When it changes, recomposition switches between the solid purple fill and
            // translucent white, 0.1 alpha unfocused and 0.2 focused.
            Card(
                onClick = FavoriteToggleAction(coroutineScope, session, authRepo, tmdbItem, context, isFavorite),
                modifier = Modifier.size(40.dp),
                shape = CardDefaults.shape(shape = RoundedCornerShape(8.dp)),
                colors = CardDefaults.colors(
                    containerColor = if (isFavorite.value) PurplePrimary else Color.White.copy(alpha = 0.1f),
                    contentColor = Color.White,
                    focusedContainerColor = if (isFavorite.value) PurpleLight else Color.White.copy(alpha = 0.2f)
                ),
                scale = CardDefaults.scale(focusedScale = 1.05f),
                border = CardDefaults.border(
                    focusedBorder = Border(BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(8.dp))
                )
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Favorite, contentDescription = null)
                }
            }
        }
    }
}
