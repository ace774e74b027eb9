/*
 * Shows the discover search screen. While the options menu is prepared, it expands the search
 * action, forwards debounced query text to the presenter and sends a collapse back to the
 * presenter as a request to close. After the presenter is told the menu is ready, it may push a
 * saved query back through setQuery, which only works once the menu has built the search view.
 */
package com.elberex.discover.screens.search;

import android.view.Menu;
import android.view.MenuItem;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.view.CustomSearchView;
import com.elberex.core.view.LogoController;
import com.elberex.discover.R;
import com.elberex.discover.screens.main.DiscoverCommonAndroidView;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DiscoverSearchAndroidView extends DiscoverCommonAndroidView<DiscoverSearchPresenter> {

    private final boolean isTablet;
    private final LogoController logoController;
    private CustomSearchView searchView;

    @Inject
    public DiscoverSearchAndroidView(@IsTablet boolean isTablet, TimeFormatter timeFormatter,
                                     NetworkDialogWrapper networkDialogWrapper, LogoController logoController) {
        super(isTablet, timeFormatter, networkDialogWrapper);
        this.isTablet = isTablet;
        this.logoController = logoController;
    }

    @Override
    public void showed() {
        super.showed();
        // Forces the options menu to be rebuilt each time the screen appears, so prepareMenu runs
        // again and re-expands the search field.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.learn_search_placeholder;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_search;
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // Expands the search field right away, so the screen opens in typing mode without a tap on
        // the icon.
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field means leaving the screen. Returning false keeps the
                // collapse from happening here, since the presenter navigates back instead.
                getPresenter().closeSearchScreen();
                return false;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }
        });

        // The layout must provide a CustomSearchView as the action view, or this cast throws. The
        // field is kept so setQuery can reach it later.
        searchView = (CustomSearchView) searchItem.getActionView();
        searchView.onActionViewExpanded();
        searchView.invalidate();

        // Each pause of 400 ms in typing sends one search; for example, typing "abc" quickly gives
        // a single call with "abc". The subscription is tied to the screen's disposables so it
        // ends with the screen.
        getScreen().addDisposable(RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> getPresenter().search(charSequence.toString())));

        // Called after searchView is assigned, so the presenter's restored query lands in a live
        // view.
        getPresenter().onOptionsMenuPrepared();
        // On tablets the shared logo is hidden while search is shown.
        if (isTablet) logoController.hideLogo();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Menu clicks are not consumed here; the search item works through its expand listener.
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.discover_screen_title_text);
    }

    public void setQuery(String query) {
        // Does nothing before the first prepareMenu, because the view does not exist yet. Passing
        // false sets the text without submitting it.
        if (searchView != null) searchView.setQuery(query, false);
    }
}
