package com.elberex.info.screens.interactive;

import com.elberex.screens.ScreenArguments;

/**
 * Carries the id of the category whose HTML catalog is shown.
 */
public class InteractiveCatalogArguments implements ScreenArguments {
    /**
     * Final, so the category id cannot change once the arguments are built.
     */
    private final int id;

    public InteractiveCatalogArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
