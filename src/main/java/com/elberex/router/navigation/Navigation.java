package com.elberex.router.navigation;

import com.elberex.router.StackEntry;

/**
 * Options of one navigation: the entry it leads to, or null when the target follows from the
 * state, as for Back.
 */
public class Navigation<T> {

    private final StackEntry<T> entry;

    public Navigation() {
        this(null);
    }

    public Navigation(StackEntry<T> entry) {
        this.entry = entry;
    }

    public StackEntry<T> getEntry() {
        return entry;
    }
}
