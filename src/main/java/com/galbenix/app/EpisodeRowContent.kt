/*
 * Wraps a full-width TV lazy row, set 8 dp below what comes before it with 56 dp side padding and
 * 16 dp gaps, around the items built by EpisodeRowItems. The constructor holds shared Compose
 * states (episodes, selected season, extracting flag, anime id, saved progress item) plus
 * services, a context and a coroutine scope. invoke hands all thirteen values, unchanged and in
 * constructor order, to EpisodeRowItems.
 */
package com.galbenix.app

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService

import kotlinx.coroutines.CoroutineScope

class EpisodeRowContent(
    private val episodes: MutableState<List<TvEpisode>>,
    private val isAnime: Boolean,
    private val item: TmdbItem,
    private val selectedSeason: MutableIntState,
    private val vixsrc: VixsrcService,
    private val scope: CoroutineScope,
    private val context: Context,
    private val extracting: MutableState<Boolean>,
    private val animeRepo: AnimeRepository,
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val animeTmdbId: MutableState<Int?>,
    private val savedProgressItem: MutableState<ContinueItem?>
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
            TvLazyRow(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                contentPadding = PaddingValues(horizontal = 56.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // EpisodeRowItems is built from the same values and then applied to this row's
                // list scope (this), so its items become the row's children. The argument order
                // must match EpisodeRowItems' parameters.
                EpisodeRowItems(episodes, isAnime, item, selectedSeason, vixsrc, scope, context, extracting, animeRepo, isSeries, savedProgress, animeTmdbId, savedProgressItem)(this)
            }
    }

}
