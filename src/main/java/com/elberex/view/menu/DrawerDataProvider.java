/*
 * Drawer-specific menu data provider that passes the module descriptions and header list unchanged
 * to the shared superclass and adds no behavior of its own.
 */
package com.elberex.view.menu;

import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuDataProvider;
import com.elberex.screens.android.module.AndroidModuleDescription;

import java.util.List;

public class DrawerDataProvider extends MenuDataProvider {

    public DrawerDataProvider(final List<AndroidModuleDescription> modules, final List<Header> headers) {
        super(modules, headers);
    }

}
