package com.elberex.screens.android.screen.list;

/**
 * Told whether a list has content, e.g. by {@link EmptyDataObserver}.
 */
public interface OnEmptyListener {

    /**
     * The list has no items.
     */
    void onEmpty();

    void onNotEmpty();
}
