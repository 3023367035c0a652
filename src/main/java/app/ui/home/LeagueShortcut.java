/*
 * Immutable value describing a league entry point: its title, a logo resource id and an action
 * string. Equality and hashing use all three fields.
 */
package app.ui.home;

import kotlin.jvm.internal.Intrinsics;

public final class LeagueShortcut {
    public final String action;
    public final int logoRes;
    public final String title;

    public LeagueShortcut(final String title, final int logoRes, final String action) {
        this.title = title;
        this.logoRes = logoRes;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LeagueShortcut)) {
            return false;
        }
        final LeagueShortcut that = (LeagueShortcut) other;
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (this.logoRes != that.logoRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.action, that.action)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (title*31 + logoRes)*31 + action, matching the fields that equals compares.
        return this.action.hashCode() + (Integer.hashCode(this.logoRes) + this.title.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("LeagueShortcut(title=");
        sb.append(this.title);
        sb.append(", logoRes=");
        sb.append(this.logoRes);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(')');
        return sb.toString();
    }
}
