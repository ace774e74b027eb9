/*
 * Base Android view for gift store screens: it wraps each subclass layout in a common frame that
 * holds a store status bar, and draws the cart menu icon with a count badge. The presenter pushes
 * points, the orders marker, the cart count and errors in through the public methods, and cart
 * menu taps and the status bar's orders click go back to the presenter. A status view provider set
 * before initAndroidView replaces the status bar from the common layout.
 */
package com.elberex.gift_store.screens.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.Notifier;
import com.elberex.core.utils.ViewUtils;
import com.elberex.core.view.CounterBadge;
import com.elberex.gift_store.R;
import com.elberex.gift_store.data.ProductException;
import com.elberex.gift_store.widgets.StoreStatusView;
import com.elberex.screens.android.screen.base.AndroidView;

import java.io.IOException;

import javax.inject.Provider;

public abstract class GiftsCommonAndroidView<P extends GiftsCommonPresenter> extends AndroidView<P> {

    protected StoreStatusView storeStatusView;
    private ViewGroup root;
    private ViewGroup container;

    @Override
    public void initAndroidView(ViewGroup inflatedRoot, View rootView, Activity activity) {
        // The common frame is inflated first and not attached; super.initAndroidView then builds
        // the subclass layout, which becomes getRoot().
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_store_common, inflatedRoot, false);
        storeStatusView = root.findViewById(R.id.store_status);
        container = root.findViewById(R.id.container);
        super.initAndroidView(inflatedRoot, rootView, activity);
        // getRoot() is the subclass layout here, so it nests inside the frame's container;
        // addToContainer later attaches the outer frame instead.
        container.addView(getRoot());
        if (storeStatusView != null) {
            if (statusViewProvider != null) {
                // The provided view is only referenced from here on; it is not added to the frame
                // by this method.
                root.removeView(storeStatusView);
                storeStatusView = statusViewProvider.get();
            }
            storeStatusView.setOnOrdersClickListener(v -> getPresenter().onOrdersClick());
        }
    }

    private Drawable menuCartDrawable;

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        // The drawable stays null until setCartCount first runs, so until then the menu keeps its
        // default cart icon.
        if (menuCartDrawable != null) {
            MenuItem cartMenuItem = menu.findItem(R.id.cart);
            if (cartMenuItem != null) {
                cartMenuItem.setIcon(menuCartDrawable);
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cart) {
            getPresenter().onCartClick();
        }
        // The cart tap is still passed to the super handler, whose result decides whether the
        // event counts as consumed.
        return super.onMenuItemSelected(item);
    }

    @Override
    public void addToContainer(ViewGroup container) {
        container.addView(root);
    }

    public void setCartCount(int count) {
        // Screens without a menu resource have no cart item, so no badge is rendered.
        if (getMenuResourceId() == 0) {
            return;
        }
        View badgeView = View.inflate(getContext(), R.layout.item_cart_badge, null);
        CounterBadge badge = badgeView.findViewById(R.id.badge);
        badge.setCount(count);
        // The inflated badge layout is turned into an image and kept; invalidateOptionsMenu makes
        // prepareMenu run again and apply it.
        menuCartDrawable = ViewUtils.convertLayoutToImage(getContext(), badgeView);
        invalidateOptionsMenu();
    }

    public void setUserPoints(int userPoints) {
        // Assumes initAndroidView has already set storeStatusView.
        storeStatusView.setUserPoints(userPoints);
    }

    public void showOrdersPoint() {
        storeStatusView.setOrdersVisible(true);
    }

    public void hideOrdersPoint() {
        storeStatusView.setOrdersVisible(false);
    }

    /**
     * Only these three kinds of error show a message, and any other throwable is ignored;
     * ProductException shows its own message text instead of a fixed string.
     */
    public void handleError(Throwable throwable) {
        if (throwable instanceof ProductException) {
            Notifier.notify(getRoot(), throwable.getMessage(), Notifier.Length.LONG);
        } else if (throwable instanceof MaintenanceException) {
            Notifier.notify(getRoot(), R.string.common_error_maintenance_text, Notifier.Length.LONG);
        } else if (throwable instanceof IOException) {
            Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
        }
    }

    private Provider<StoreStatusView> statusViewProvider;

    /**
     * Read only inside initAndroidView, so it must be set before that runs.
     */
    public void setStoreStatusProvider(Provider<StoreStatusView> provider) {
        statusViewProvider = provider;
    }

}
