package com.elberex.gift_store;

/**
 * A screen that can load its data again when the router returns to it.
 */
public interface ReloadListener {
    /**
     * This may run on every return to the screen, so loading must be repeatable.
     */
    void onReload();
}
