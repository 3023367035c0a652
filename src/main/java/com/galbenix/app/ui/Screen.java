/*
 * Lists the app's screens and keeps a cached entry list in declaration order.
 */
package com.galbenix.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Screen {
    Live,
    Film,
    SerieTV,
    Cerca,
    Preferiti,
    Account,
    Home,
    SerieAReplay;

    /**
     * Built once from values() so that getEntries returns the same list on every call.
     */
    private static final EnumEntries<Screen> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Screen> getEntries() {
        return $ENTRIES;
    }
}
