/*
 * Specialises the materials list view for favorites. It turns off swiping, uses its own
 * placeholder layout when the list is empty, and chooses the title by device type. It opens the
 * search field in the action bar whenever the menu is prepared.
 */
package com.elberex.info.screens.favorite;

import android.view.Menu;
import android.view.MenuItem;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.CustomSearchView;
import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;
import com.elberex.info.screens.materials.MaterialsAndroidView;

import javax.inject.Inject;

public class FavoritesView extends MaterialsAndroidView {

    @Inject
    public FavoritesView(@IsTablet boolean isTablet, ConfigurationManager configurationManager, InfoModuleDescription moduleDescription) {
        super(isTablet, configurationManager, moduleDescription);
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Swipe gestures from the materials view are turned off for this list.
        return false;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.favorite_placeholder;
    }

    @Override
    public String getTitle() {
        // On a tablet the module title is shown, and on a phone the favorites catalog name is
        // shown.
        return isTablet ? moduleDescription.getTitle() : getContext().getString(R.string.info_favorite_catalog_name_text);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // Relies on the search menu containing the search item with a CustomSearchView as its
        // action view; otherwise the lookup or the cast fails.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        CustomSearchView searchView = (CustomSearchView) menuItem.getActionView();
        // The search field is expanded before the base class prepares the rest of the menu.
        searchView.onActionViewExpanded();
        super.prepareMenu(menu);
    }
}
