package com.galbenix.app.data.models

import com.galbenix.app.data.repository.TmdbRepository
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One film, series or anime as TMDB lists it. Serializable for the "ITEM" extra; the vars in the
 * body are filled after parsing (continue-watching progress, hydration) and stay out of equals.
 */
data class TmdbItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("media_type") val mediaType: String? = null,
    @SerializedName("genre_ids") val genreIds: List<Int>? = null,
    @SerializedName("vote_average") val voteAverage: Double? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("genres") val genres: List<Genre>? = null,
    @SerializedName("runtime") val runtime: Int? = null,
    val tvHrefPath: String? = null
) : Serializable {
    var lastPosition: Long = 0
    var totalDuration: Long = 0
    var continueSeason: Int = 0
    var continueEpisode: Int = 0
    var lastWatched: String? = null
    var tmdbSubtitle: String? = null
    var tmdbBackdrop: String? = null

    /**
     * title is tried first, then name. An item with neither gets an empty title.
     */
    val displayTitle: String get() = title ?: name ?: ""

    /**
     * Recomputed on every read from backdropPath, at width w1280.
     */
    val backdropUrl: String? get() = TmdbRepository.getImageUrl(backdropPath, "w1280")

    /** "2019" from the release or first-air date, "" when neither is known. */
    val year: String get() = (releaseDate ?: firstAirDate)?.take(4) ?: ""

    /** Details and discover answers carry no media_type: a series there has a name but no title. */
    val isSeries: Boolean get() = mediaType == "tv" || (mediaType == null && title == null && name != null)

    /** "SUB ITA" / "DUB ITA", which the anime search appends to the title. */
    val animeAudioTag: String? get() = AUDIO_TAG.find(displayTitle)?.groupValues?.get(1)

    /**
     * Every tag is removed along with the spaces before it: "Foo (SUB ITA)" becomes "Foo".
     */
    fun cleanAnimeTitle(): String = displayTitle.replace(AUDIO_TAG, "").trim()

    private companion object {
        // Group 1 is the tag without its parentheses. The leading \s* lets cleanAnimeTitle drop
        // the gap before the tag.
        val AUDIO_TAG = Regex("\\s*\\(((?:SUB|DUB) ITA)\\)")
    }
}
