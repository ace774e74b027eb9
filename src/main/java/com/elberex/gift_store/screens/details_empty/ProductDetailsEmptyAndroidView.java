/*
 * Renders the placeholder shown in the details area when no product is open. It inflates a list
 * layout, binds no views and takes its title from the injected module description. All menu
 * handling goes through a StoreMenuDelegate once one is set, and until then each menu method falls
 * back to the AndroidView defaults.
 */
package com.elberex.gift_store.screens.details_empty;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.gift_store.R;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

class ProductDetailsEmptyAndroidView extends AndroidView<ProductDetailsEmptyPresenter> {

    private final GiftStoreModuleDescription moduleDescription;
    /**
     * Mutable and possibly null. It is set after construction through setMenuDelegate and checked
     * on every menu call, so the delegate can be replaced at any time.
     */
    private StoreMenuDelegate menuDelegate;

    @Inject
    public ProductDetailsEmptyAndroidView(GiftStoreModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    /**
     * Left empty because the placeholder only shows its inflated layout.
     */
    @Override
    protected void bindView(View container) {

    }

    @Override
    public int getMenuResourceId() {
        if (menuDelegate != null)
            return menuDelegate.getMenuResourceId();
        return super.getMenuResourceId();
    }

    @Override
    public void prepareMenu(Menu menu) {
        if (menuDelegate != null)
            menuDelegate.prepareMenu(menu);
        else
            super.prepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (menuDelegate != null)
            return menuDelegate.onMenuItemSelected(item);
        return super.onMenuItemSelected(item);
    }

    public void setMenuDelegate(StoreMenuDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;
    }
}
