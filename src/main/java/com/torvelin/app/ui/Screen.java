package com.torvelin.app.ui;

import m4.f_2;

import n4.a_2;

/**
 * Declaration order fixes each ordinal and the order of getEntries, so reordering changes both.
 */
public enum Screen {
    Live,
    Film,
    SerieTV,
    Cerca,
    Preferiti,
    Account;

    private static final a_2 $ENTRIES = f_2.o(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
