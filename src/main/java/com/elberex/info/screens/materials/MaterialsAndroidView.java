/*
 * Adapts the shared materials list view to phones and tablets: phones get pull-to-refresh, an
 * empty list shows a placeholder layout, and tablets always use the module title. It also links
 * the activity toolbar to the list's scrolling. The list is attached when the screen is shown and
 * detached when it is hidden. Toolbar scrolling is switched off while the search action is
 * expanded and back on when it collapses.
 */
package com.elberex.info.screens.materials;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.ElberexToolbar;
import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;

import javax.inject.Inject;

/**
 * Android views for Materials screen
 */

public class MaterialsAndroidView extends AbstractMaterialsView<MaterialsPresenter> {

    private ElberexToolbar toolbar;
    protected final boolean isTablet;
    protected final InfoModuleDescription moduleDescription;

    /**
     * Constructor with injection dependencies
     *
     * @param isTablet            - is it is android tablet
     * @param configurationManager - configuration manager
     * @param moduleDescription - info module description
     */
    @Inject
    public MaterialsAndroidView(@IsTablet boolean isTablet, ConfigurationManager configurationManager,
                                InfoModuleDescription moduleDescription) {
        super(configurationManager);
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // The toolbar is looked up in the hosting activity rather than in this screen's view, so
        // it is null when the activity layout lacks that id; every later use checks for null.
        toolbar = ((AppCompatActivity) getActivity()).findViewById(R.id.toolbar);
    }

    @Override
    public void showed() {
        super.showed();
        if (toolbar != null) {
            // Attaching the list here and removing it in hided keeps the toolbar tracking only the
            // list of the screen being shown.
            toolbar.setRecyclerView(getList());
            toolbar.setScrollEnabled(true);
        }
    }

    public void prepareMenu(final Menu menu) {
        super.prepareMenu(menu);
        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        if (searchViewItem != null) {
            searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    if (toolbar != null) {
                        toolbar.setScrollEnabled(false);
                    }
                    return false;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (toolbar != null) {
                        toolbar.setScrollEnabled(true);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.materials_placeholder;
    }

    @Override
    protected boolean isSwipeEnabled() {
        // The base class reads this when it sets up the refresh layout and when it chooses between
        // the swipe spinner and the normal progress, so tablets never get swipe refresh.
        return !isTablet;
    }

    @Override
    public String getTitle() {
        String title = getPresenter().getTitle();
        // Tablets always show the module title; phones show the presenter's title and fall back to
        // the module title when it is null.
        return (isTablet || title == null) ? moduleDescription.getTitle() : title;
    }

    @Override
    public void hided() {
        super.hided();
        if (toolbar != null) {
            toolbar.removeRecyclerView(getList());
            // Turns toolbar scrolling back on when leaving, so a disable left behind by an
            // expanded search action does not carry over.
            setScrollable(true);
        }
    }

    /**
     * Sets behavior for toolbar
     * @param scrollEnabled whether the toolbar scrolls with the list
     */
    public void setScrollable(boolean scrollEnabled) {
        if (toolbar != null) {
            toolbar.setScrollEnabled(scrollEnabled);
        }
    }
}
