/*
 * Contract for an object that supplies, prepares and handles an options menu and also accepts a
 * cart item count.
 */
package com.elberex.gift_store.screens.main;

import android.view.Menu;
import android.view.MenuItem;

public interface StoreMenuDelegate {
    int getMenuResourceId();
    void prepareMenu(Menu menu);
    boolean onMenuItemSelected(MenuItem item);
    void setCartCount(int count);
}
