/*
 * Draws the action row of a details screen as a lazy-list item: a play button, an optional restart
 * button and a list toggle button, placed left to right with 12 dp gaps. The constructor takes the
 * item, the repositories, a coroutine scope and several shared MutableState holders. Each
 * composition builds fresh click-handler objects and passes those states on to them. The row also
 * reads animeSeasonEpisode and isInList as it draws, so any change to them redraws labels,
 * visibility and colors.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.lists.LazyItemScope
import app.ui.theme.AppColors
import app.ui.tv.BorderSpec
import app.ui.tv.ButtonStyles
import app.ui.tv.SelectableButton
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.CoroutineScope

/**
 * Used as the content function of a lazy item. movieOrAnime picks between the single play button
 * and the season/episode button.
 */
class ContinueButtonRow(
  private val movieOrAnime: Boolean,
  private val resumePlaybackPosition: Long,
  private val item: TmdbItem,
  private val coroutineScope: CoroutineScope,
  private val continuePlay: Boolean,
  private val context: Context,
  private val isPlaying: MutableState<Boolean>,
  private val animeRepository: AnimeRepository,
  private val vixsrcService: VixsrcService,
  private val currentFocusedButton: MutableIntState,
  private val continueWatchingFocused: MutableState<Boolean>,
  private val animeSeasonEpisode: MutableState<ContinueItem?>,
  private val seasonDropdownFocusRequester: MutableState<Boolean>,
  private val sessionManager: SessionManager,
  private val authRepository: AuthRepository,
  private val isInList: MutableState<Boolean>
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
    // If the masked change flags equal 16 and the composer is skipping, nothing is redrawn and the
    // group is skipped. Otherwise the whole row is emitted again.
    if (changed and 0x51 != 16 || !composer.skipping) {
      Row(
        Modifier.padding(start = 56.dp, end = 56.dp, bottom = 24.dp),
        Arrangement.Start,
        Alignment.CenterVertically
      ) {
        // When movieOrAnime is false, one play button is shown whose label depends only on
        // resumePlaybackPosition.
        if (!movieOrAnime) {
          // For example, a position of 12000 gives "CONTINUA", while 10000 or less gives
          // "RIPRODUCI".
          val playButtonText: String = if (resumePlaybackPosition > 10000L) "CONTINUA" else "RIPRODUCI"
          val onPlay = PlayClickHandler(item, coroutineScope, continuePlay, context, isPlaying, animeRepository, vixsrcService,
                currentFocusedButton, movieOrAnime, resumePlaybackPosition, continueWatchingFocused, animeSeasonEpisode)
          SelectableButton(onPlay, Modifier.height(40.dp).width(180.dp), null,
                ButtonStyles.shape(RoundedCornerShape(8.dp), 6),
                ButtonStyles.colors(AppColors.accentCopper, Color.Unspecified, AppColors.accentGold, composer, 390, 58),
                ButtonStyles.scale(1.05f, 5),
                ButtonStyles.border(null, BorderSpec(BorderStroke(2.dp, Color.White), RoundedCornerShape(8.dp)), composer, 0, 5),
                null, null,
                rememberComposableLambda(1452620361, true, PlayButtonLabel(playButtonText), composer, 54),
                composer, 805306416, 388)
        } else {
          // A missing saved entry falls back to season 1, episode 1. These numbers are also what
          // the handler below receives.
          val seasonNumber: Int = animeSeasonEpisode.value?.season_number ?: 1
          val episodeNumber: Int = animeSeasonEpisode.value?.episode_number ?: 1
          // A saved entry with season 2 and episode 5 gives "CONTINUA S2:E5". With no entry the
          // label is always "RIPRODUCI S1:E1", whatever the fallback numbers are.
          val episodeButtonText: String = if (animeSeasonEpisode.value != null)
            "CONTINUA S$seasonNumber:E$episodeNumber" else "RIPRODUCI S1:E1"
          // The handler gets the season and episode numbers resolved above, not the raw state. So
          // it sees the same numbers the label shows.
          val onPlayEpisode = EpisodePlayClickHandler(continuePlay, item, seasonNumber, episodeNumber, seasonDropdownFocusRequester,
                coroutineScope, context, isPlaying, animeRepository, vixsrcService, currentFocusedButton, movieOrAnime,
                resumePlaybackPosition, continueWatchingFocused, animeSeasonEpisode)
          SelectableButton(onPlayEpisode, Modifier.height(40.dp).width(180.dp), null,
                ButtonStyles.shape(RoundedCornerShape(8.dp), 6),
                ButtonStyles.colors(AppColors.accentCopper, Color.Unspecified, AppColors.accentGold, composer, 390, 58),
                ButtonStyles.scale(1.05f, 5),
                ButtonStyles.border(null, BorderSpec(BorderStroke(2.dp, Color.White), RoundedCornerShape(8.dp)), composer, 0, 5),
                null, null,
                rememberComposableLambda(-440387616, true, EpisodeButtonLabel(episodeButtonText), composer, 54),
                composer, 805306416, 388)
        }
        // This threshold is lower than the play label's. At a position of 7000 the restart button
        // appears while the play button still reads "RIPRODUCI".
        if (resumePlaybackPosition > 5000L || animeSeasonEpisode.value != null) {
          Spacer(Modifier.width(12.dp), composer, 6)
          val onRestart = RestartClickHandler(movieOrAnime, coroutineScope, continuePlay, vixsrcService, context, item,
                animeSeasonEpisode, seasonDropdownFocusRequester, animeRepository)
          SelectableButton(onRestart, Modifier.size(40.dp), null,
                ButtonStyles.shape(RoundedCornerShape(8.dp), 6),
                ButtonStyles.colors(AppColors.accentCopper, Color.White, AppColors.accentGold, composer, 438, 56),
                ButtonStyles.scale(1.05f, 5),
                ButtonStyles.border(null, BorderSpec(BorderStroke(2.dp, Color.White), RoundedCornerShape(8.dp)), composer, 0, 5),
                null, null, MatchMode.restartButtonContent, composer, 805306416, 388)
        }
        Spacer(Modifier.width(12.dp), composer, 6)
        // The list handler gets isInList, so a toggle can flip the state that picks this button's
        // colors below.
        val onItemClick = ListToggleClickHandler(coroutineScope, sessionManager, authRepository, item, context, isInList)
        val listButtonShape = ButtonStyles.shape(RoundedCornerShape(8.dp), 6)
        // In the list, the button uses copper with a gold focus color. Otherwise it uses white at
        // 0.1 alpha with 0.2 on focus, so membership can be seen at a glance.
        val listButtonColors = ButtonStyles.colors(
              if (isInList.value) AppColors.accentCopper else Color.White.copy(alpha = 0.1f),
              Color.White,
              if (isInList.value) AppColors.accentGold else Color.White.copy(alpha = 0.2f),
              composer, 48, 56)
        val spec = BorderSpec(BorderStroke(2.dp, Color.White), RoundedCornerShape(8.dp))
        SelectableButton(onItemClick, Modifier.size(40.dp), null, listButtonShape, listButtonColors, ButtonStyles.scale(1.05f, 5),
              ButtonStyles.border(null, spec, composer, 0, 5), null, null, MatchMode.listButtonContent, composer, 805306416, 388)
      }
    } else {
      // Reached only when the flags show no change and the composer allows skipping. The
      // previously emitted row is kept.
      composer.skipToGroupEnd()
    }
  }
}
