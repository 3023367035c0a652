/*
 * Maps numeric genre ids to Italian display names, with one table for movies and one for series.
 * describeGenres reduces an item's list of genre ids to a single label. It uses the table for the
 * item's kind, and falls back to a generic label when no id in the list is known.
 */
package app.ui.home;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GenreNames {
    public static final Map movieGenres;
    public static final Map tvGenres;

    // Genre id to display name, for movies and for series
    static {
        // Keys are boxed Integers, so lookups with an int are autoboxed to match.
        movieGenres = MapsKt.mapOf(
                new Pair(28, "Azione"),
                new Pair(12, "Avventura"),
                new Pair(16, "Animazione"),
                new Pair(35, "Commedia"),
                new Pair(80, "Crime"),
                new Pair(99, "Documentario"),
                new Pair(18, "Dramma"),
                new Pair(10751, "Famiglia"),
                new Pair(14, "Fantasy"),
                new Pair(36, "Storia"),
                new Pair(27, "Horror"),
                new Pair(10402, "Musica"),
                new Pair(9648, "Mistero"),
                new Pair(10749, "Romance"),
                new Pair(878, "Fantascienza"),
                new Pair(10770, "TV Movie"),
                new Pair(53, "Thriller"),
                new Pair(10752, "Guerra"),
                new Pair(37, "Western")
        );

        // Some ids appear in both tables, but several names use different ids here. For example
        // "Azione" is 28 for movies and 10759 for series, so one id list can give different labels
        // depending on isTv.
        tvGenres = MapsKt.mapOf(
                new Pair(10759, "Azione"),
                new Pair(16, "Animazione"),
                new Pair(35, "Commedia"),
                new Pair(80, "Crime"),
                new Pair(99, "Documentario"),
                new Pair(18, "Dramma"),
                new Pair(10751, "Famiglia"),
                new Pair(10762, "Kids"),
                new Pair(9648, "Mistero"),
                new Pair(10765, "Fantascienza"),
                new Pair(10768, "Guerra"),
                new Pair(37, "Western"),
                new Pair(10766, "Soap"),
                new Pair(10767, "Talk"),
                new Pair(10763, "News"),
                new Pair(10764, "Reality")
        );
    }

    public static String describeGenres(final List genreIds, final boolean isTv) {
        final Map genres = isTv ? tvGenres : movieGenres;
        Integer id = null;
        if (genreIds != null) {
            final Iterator<Integer> iterator = genreIds.iterator();
            // Takes the first id in list order that the chosen table knows. For a movie with ids
            // [10765, 18], 10765 is skipped because it is only a series id, and 18 gives "Dramma".
            // For a series with the same list, 10765 gives "Fantascienza".
            while (true) {
                if (iterator.hasNext()) {
                    final Integer element = iterator.next();
                    if (genres.containsKey(element.intValue())) {
                        id = element;
                        break;
                    }
                } else {
                    break;
                }
            }
            // Reached when no id was known. The first element is then also missing from the table,
            // so the lookup below returns null and the default label is used. An empty list gives
            // null here as well.
            if (id == null) {
                id = (Integer) CollectionsKt.firstOrNull(genreIds);
            }
        }
        if (id != null) {
            final String name = (String) genres.get(id.intValue());
            if (name != null) {
                return name;
            }
        }
        // Returned for a null or empty list, or when no id has a name.
        return isTv ? "Serie" : "Film";
    }
}
