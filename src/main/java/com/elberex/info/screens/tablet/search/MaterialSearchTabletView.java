/*
 * Gives the material search tablet view its menu from the left search pane.
 */
package com.elberex.info.screens.tablet.search;

import android.view.Menu;

import com.elberex.screens.android.screen.base.AndroidView;

public class MaterialSearchTabletView extends SearchTabletView<MaterialSearchTabletPresenter> {

    @Override
    protected AndroidView menuView() {
        // The left pane's view supplies the menu, so the search action built in SearchAndroidView
        // appears in the toolbar.
        return ((MaterialSearchTabletScreen) getScreen()).getLeft().getView();
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
    }
}
