/*
 * Specializes the shared menu adapter for the navigation drawer without adding behavior; the
 * constructor hands its data provider and item renderer straight to the superclass.
 */
package com.elberex.view.menu;

import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.app.activity.container.MenuDataProvider;
import com.elberex.screens.android.app.activity.container.MenuItemRenderer;

public class DrawerAdapter extends MenuAdapter {

    public DrawerAdapter(final MenuDataProvider dataProvider, final MenuItemRenderer itemRenderer) {
        super(dataProvider, itemRenderer);
    }

}
