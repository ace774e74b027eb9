package com.elberex.myteam.screens.material_details;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Owns the toolbar menu of a screen that shows the material details beside it.
 */
public interface MenuController {

    int getMenuResourceId();

    void prepareMenu(Menu menu);

    /**
     * Returns true when the item was handled, as the platform's menu callbacks do.
     */
    boolean onMenuItemSelected(MenuItem menuItem);

    void invalidateOptionsMenu();
}
