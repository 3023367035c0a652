/*
 * Immutable value for one row of the home screen: a key, a title, the items to show and a
 * landscape flag. Equality, hashing and text form are all built from those four fields.
 */
package app.ui.home;

import com.galbenix.app.data.models.TmdbItem;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseRow {
    public final List<TmdbItem> items;
    public final boolean landscape;
    public final String key;
    public final String title;

    /**
     * checkNotNullParameter throws on a null key, title or items list. This is why hashCode and
     * toString can call methods on them without null guards.
     */
    public BrowseRow(final String key, final String title, final List items, final boolean landscape) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.key = key;
        this.title = title;
        this.items = items;
        this.landscape = landscape;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowseRow)) {
            return false;
        }
        BrowseRow that = (BrowseRow) other;
        if (!Intrinsics.areEqual(this.key, that.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, that.items)) {
            return false;
        }
        return this.landscape == that.landscape;
    }

    @Override
    public final int hashCode() {
        // Computes ((key*31 + title)*31 + items)*31 + landscape over the fields' hash codes, using
        // the same fields as equals. Boolean.hashCode gives 1231 for true and 1237 for false, so
        // the flag alone changes the result.
        return Boolean.hashCode(this.landscape) + ((this.items.hashCode()
                + (this.title.hashCode() + this.key.hashCode() * 31) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BrowseRow(key=");
        sb.append(this.key);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", landscape=");
        sb.append(this.landscape);
        sb.append(')');
        return sb.toString();
    }
}
