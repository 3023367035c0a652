/*
 * Builds maps from Pair arrays, Pair iterables or an existing map, and resolves a file name
 * against a base file. For no input, the builders return EmptyMap.INSTANCE. mapOfPairsArray,
 * toMapOfPairs and toMapCopyOrSingle turn exactly one entry into the map from singletonMap. Larger
 * inputs fill a LinkedHashMap presized with mapCapacity, so iteration follows insertion order.
 * putPairs and putPairsArray do the filling with put, so a repeated key keeps its first position
 * but takes the later value.
 */
package app.util;

import app.checks.Intrinsics;
import app.collections.EmptyMap;
import app.text.StringUtils;
import app.tuples.Pair;
import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MapsKt extends Intrinsics {
    /**
     * Unlike mapOfPairsArray, a single pair still goes into a LinkedHashMap rather than a
     * singleton map.
     */
    public static Map mapOfPairs(final Pair... pairs) {
        if (pairs.length > 0) {
            final Map map = new LinkedHashMap(Intrinsics.mapCapacity(pairs.length));
            putPairsArray(map, pairs);
            return map;
        }
        return EmptyMap.INSTANCE;
    }

    public static void putPairs(final Iterable iterable, final Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(iterable, "pairs");
        // Each element is cast to Pair, so an element of another type throws ClassCastException.
        for (final Pair pair : (Iterable<Pair>) iterable) {
            map.put(pair.first, pair.second);
        }
    }

    public static void putPairsArray(final Map map, final Pair[] pairArr) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(pairArr, "pairs");
        for (final Pair pair : pairArr) {
            map.put(pair.first, pair.second);
        }
    }

    /**
     * Returns fileName as its own File when its path has a root prefix. Otherwise the path is
     * appended to the base file's path.
     */
    public static File resolveFile(final File file, final String fileName) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        final File file2 = new File(fileName);
        final String path = file2.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
        final char separatorChar = File.separatorChar;
        // Length of the root prefix of the given path; a rooted path is returned unchanged
        final int rootLength;
        final int iIndexOfChar = StringUtils.indexOfChar(path, separatorChar, 0, false, 4);
        // A single leading separator, as in "/etc", is rooted and returned as is. A doubled one is
        // treated as a server and share prefix. The root then runs through the separator after the
        // share name, or through the whole path if there is none.
        if (iIndexOfChar == 0) {
            if (path.length() <= 1 || path.charAt(1) != separatorChar) {
                return file2;
            }
            final int iIndexOfChar2 = StringUtils.indexOfChar(path, separatorChar, 2, false, 4);
            if (iIndexOfChar2 < 0) {
                return file2;
            }
            final int iIndexOfChar3 = StringUtils.indexOfChar(path, separatorChar, iIndexOfChar2 + 1, false, 4);
            rootLength = iIndexOfChar3 >= 0 ? 1 + iIndexOfChar3 : path.length();
        } else if (iIndexOfChar > 0 && path.charAt(iIndexOfChar - 1) == ':') {
            rootLength = iIndexOfChar + 1;
        } else if (iIndexOfChar == -1 && StringUtils.endsWith(path, ':')) {
            rootLength = path.length();
        } else {
            rootLength = 0;
        }
        if (rootLength > 0) {
            return file2;
        }
        final String base = file.toString();
        Intrinsics.checkNotNullExpressionValue(base, "toString(...)");
        // The separator is inserted only when needed. With '/' as separator, base "/data" and name
        // "a/b" give "/data/a/b", base "/data/" gives the same without a doubled separator, and an
        // empty base gives just "a/b".
        return base.length() == 0 || StringUtils.endsWith(base, separatorChar)
                ? new File(base + file2)
                : new File(base + separatorChar + file2);
    }

    public static Map toMapOfPairs(final Iterable iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        // The size of a plain Iterable is unknown beforehand, so the map is filled first and then
        // reduced by its final size. Duplicate keys that collapse to one entry therefore yield a
        // singleton map.
        if (!(iterable instanceof Collection)) {
            final Map map = new LinkedHashMap();
            putPairs(iterable, map);
            final int size = map.size();
            return size != 0 ? size != 1 ? map : Intrinsics.toSingletonMap(map) : EmptyMap.INSTANCE;
        }
        final Collection collection = (Collection) iterable;
        final int size = collection.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size == 1) {
            // A List is read with get(0) instead of creating an iterator. A Collection of two or
            // more pairs with one repeated key still ends as a one-entry LinkedHashMap below.
            return Intrinsics.singletonMap((Pair) (iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next()));
        }
        final Map map = new LinkedHashMap(Intrinsics.mapCapacity(collection.size()));
        putPairs(iterable, map);
        return map;
    }

    public static Map toMapCopyOrSingle(final Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        final int size = map.size();
        // For two or more entries the result is a fresh LinkedHashMap copy, so later changes to
        // the input do not reach it.
        return size != 0 ? size != 1 ? copyToLinkedMap(map) : Intrinsics.toSingletonMap(map) : EmptyMap.INSTANCE;
    }

    public static Map mapOfPairsArray(final Pair[] pairArr) {
        Intrinsics.checkNotNullParameter(pairArr, "<this>");
        final int length = pairArr.length;
        if (length == 0) {
            return EmptyMap.INSTANCE;
        }
        if (length != 1) {
            final Map map = new LinkedHashMap(Intrinsics.mapCapacity(pairArr.length));
            putPairsArray(map, pairArr);
            return map;
        }
        return Intrinsics.singletonMap(pairArr[0]);
    }

    public static LinkedHashMap copyToLinkedMap(final Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        return new LinkedHashMap(map);
    }
}
