/*
 * Shows a static placeholder layout with a search menu whose search item forwards to the
 * presenter. The title comes from the injected module description, so it matches the module's own
 * title.
 */
package com.elberex.info.screens.empty;

import android.view.MenuItem;
import android.view.View;

import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class EmptyStubView extends AndroidView<EmptyPresenter> {

    private final InfoModuleDescription moduleDescription;

    @Inject
    public EmptyStubView(InfoModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    /**
     * The placeholder layout has no widgets that need references, so nothing is bound here.
     */
    @Override
    protected void bindView(View root) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_empty_stub;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the search action is handled here and reported as consumed by returning true.
        if (item.getItemId() == R.id.action_search) {
            getPresenter().onSearchClick();
            return true;
        }
        // Any other menu item falls through to the base view's default handling.
        return super.onMenuItemSelected(item);
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }
}
