package com.elberex.view;

/**
 * Told when the drawer's sync row is clicked.
 */
public interface SyncClickListener {
    /**
     * Called for each click of the row; it takes no arguments.
     */
    void onSyncClick();
}
