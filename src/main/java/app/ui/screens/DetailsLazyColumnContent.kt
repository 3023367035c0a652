/*
 * Builds the rows of a details screen inside a TV lazy list, choosing which rows appear from the
 * selected section string and whether the title is a show. The class implements (TvLazyListScope)
 * -> Unit, so an instance can be passed where a lazy-list content lambda is expected. It owns no
 * state of its own: every MutableState and service comes from the caller and is handed to the
 * child items, which read or update them.
 */
package app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.VixsrcService
import android.content.Context
import kotlinx.coroutines.CoroutineScope

class DetailsLazyColumnContent(
    private val isTvShow: Boolean,
    private val item: TmdbItem,
    private val headerState: MutableState<MovieDetails?>,
    private val detailsState: MutableState<MovieDetails?>,
    private val trailerState: MutableState<Trailer?>,
    private val showExtras: Boolean,
    private val selectedSection: MutableState<String>,
    private val seasonState: MutableState<TvShowDetails?>,
    private val context: android.content.Context,
    private val itemId: Long,
    private val scope: CoroutineScope,
    private val watchedState: MutableState<Boolean>,
    private val animeRepository: AnimeRepository,
    private val vixsrcService: VixsrcService,
    private val selectedSeason: MutableIntState,
    private val episodesState: MutableState<List<Episode>>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val playerUrlState: MutableState<String?>,
    private val castState: MutableState<List<CastMember>>,
    private val reviewsState: MutableState<List<Review>>,
    private val tvShowDetailsState: MutableState<TvShowDetails?>,
    private val episodesLoadingState: MutableState<Boolean>
) : (TvLazyListScope) -> Unit {
    /**
     * The order of listScope.item calls fixes the on-screen order. For a show on "PANORAMICA" with
     * details loaded, this emits header, tabs, continue row, cast/genre, episodes header, then the
     * episodes row: 6 items. On "ALTRE INFO" it emits header, tabs and the trailer button: 3
     * items. Any other section value leaves only the 2 fixed items.
     */
    override fun invoke(listScope: TvLazyListScope) {
        // The header and tabs rows are added for every section.
        listScope.item { MovieHeaderItem(item, headerState, detailsState, trailerState) }
        listScope.item { SectionTabsItem(showExtras, item, selectedSection, seasonState) }
        if (selectedSection.value == "ALTRE INFO") { listScope.item { TrailerButtonItem(context, item) } }
        if (selectedSection.value == "PANORAMICA") { listScope.item { ContinueButtonRow(isTvShow, itemId, item, scope, showExtras, context, watchedState, animeRepository, vixsrcService, selectedSeason, episodesState, loadingState, errorState, sessionManager, authRepository, playerUrlState) } }
        if (selectedSection.value == "PANORAMICA") { listScope.item { CastGenreItem(castState, reviewsState) } }
        // The season header is skipped while tvShowDetailsState is still null, even on the
        // "PANORAMICA" section.
        if (isTvShow && tvShowDetailsState.value != null && selectedSection.value == "PANORAMICA") { listScope.item { EpisodesHeaderItem(tvShowDetailsState, selectedSeason) } }
        if (isTvShow && selectedSection.value == "PANORAMICA") {
            // The loading flag makes the indicator and the episodes row mutually exclusive.
            // Exactly one of them is added per build, and only for shows.
            if (episodesLoadingState.value) {
                listScope.item { EpisodesLoadingIndicator() }
            } else {
                listScope.item { DetailsRowItem(itemId, context, selectedSeason, errorState, watchedState, episodesState, loadingState, item, animeRepository, vixsrcService, scope, showExtras, isTvShow) }
            }
        }
    }
}
