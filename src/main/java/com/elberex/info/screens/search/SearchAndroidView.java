/*
 * Search screen view built on the materials list view. It adds an all-categories switch whose
 * state goes to the presenter, and a search field in the menu whose text reaches the presenter
 * after a debounce. Empty and non-empty list states are reported to the presenter, which can then
 * call hideSwitchLayout or showSwitchLayout. searchView exists only after prepareMenu, so the menu
 * must be prepared before a query can be shown.
 */
package com.elberex.info.screens.search;

import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.CustomSearchView;
import com.elberex.info.R;
import com.elberex.info.screens.material_search.SearchPresenter;
import com.elberex.info.screens.materials.AbstractMaterialsView;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SearchAndroidView extends AbstractMaterialsView<SearchPresenter> {

    private CustomSearchView searchView;
    private RelativeLayout switchLayout;

    @Inject
    public SearchAndroidView(ConfigurationManager configurationManager) {
        super(configurationManager);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        switchLayout = (RelativeLayout) view.findViewById(R.id.search_all_cats_layout);
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.search_all_cats_switch);
        // Every toggle of the switch is passed straight to the presenter's onCheck.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> getPresenter().onCheck(isChecked));
        // All groups start expanded so search results show without extra taps.
        getAdapter().setAllExpanded(true);
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.search_placeholder;
    }

    @Override
    public void setQuery(String query) {
        // searchView stays null until prepareMenu runs, so an earlier call is ignored.
        if (searchView != null) searchView.setQuery(query, false);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // Tells the presenter the list is now empty (true) after the base class shows the empty
        // layout.
        getPresenter().onDataChanged(true);
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
        getPresenter().onDataChanged(false);
    }

    @Override
    public void hideSwitchLayout() {
        // switchLayout is assigned in bindView, which must run before this call.
        switchLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSwitchLayout() {
        switchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_info_search;
    }

    @Override
    public void prepareMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        // The search field is opened at once so the screen starts in search mode.
        item.expandActionView();
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Returning false from the collapse listener stops the item from collapsing; the
                // presenter's onBackPressed handles leaving instead.
                getPresenter().onBackPressed();
                return false;
            }
        });
        searchView = (CustomSearchView) item.getActionView();
        searchView.onActionViewExpanded();
        searchView.invalidate();
        // debounce emits only after 400 ms without a new change, so typing "ab" quickly gives one
        // onFilterChanged("ab"). debounce runs on a computation thread by default, so observeOn
        // moves the presenter call back to the main thread.
        RxSearchView.queryTextChanges(searchView).debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> getPresenter().onFilterChanged(query.toString()));

        // Called after searchView is assigned, so the presenter can call setQuery from here.
        getPresenter().onOptionsMenuPrepared();
    }
}
