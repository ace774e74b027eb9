/*
 * Tablet view that takes two screen containers, a divider and a StoreStatusView from the store
 * dual-pane layout. The right container and divider start hidden, and showRightPane and
 * hideRightPane switch them together. ProductDetailsScreen is placed in the right container, and
 * the options menu comes from the left screen's view. The view also acts as a Provider that hands
 * out the StoreStatusView it found.
 */
package com.elberex.gift_store.screens.tablet;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.gift_store.screens.details.ProductDetailsScreen;
import com.elberex.gift_store.widgets.StoreStatusView;
import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

import javax.inject.Inject;
import javax.inject.Provider;

public class GiftsTabletView extends DualPaneView<GiftsTabletPresenter> implements Provider<StoreStatusView> {

    private final GiftStoreModuleDescription moduleDescription;
    private ViewGroup rightContainer;
    private View divider;
    private StoreStatusView storeStatusView;

    @Inject
    public GiftsTabletView(GiftStoreModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected void collectContainersFromRootView(View rootView) {
        super.collectContainersFromRootView(rootView);
        rightContainer = rootView.findViewById(R.id.screen_right);
        // Hidden from the start; showRightPane is what makes it visible again.
        rightContainer.setVisibility(View.GONE);

        // Looked up with the gift store module's R, unlike the container above, because the
        // divider and status view are ids from this module's layout.
        divider = rootView.findViewById(com.elberex.gift_store.R.id.divider);
        divider.setVisibility(View.GONE);

        storeStatusView = rootView.findViewById(com.elberex.gift_store.R.id.store_status);
    }

    @Override
    protected ViewGroup getContainerForScreen(Class<? extends Screen> screenClass) {
        if (screenClass.equals(ProductDetailsScreen.class))
            return rightContainer;
        return super.getContainerForScreen(screenClass);
    }

    public void showRightPane() {
        rightContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    public void hideRightPane() {
        rightContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return com.elberex.gift_store.R.layout.screen_store_dualpane;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    @Override
    protected AndroidView menuView() {
        // Casts getScreen to GiftsTabletScreen and lets the left screen's view supply the menu.
        return ((GiftsTabletScreen) getScreen()).getLeft().getView();
    }

    @Override
    public StoreStatusView get() {
        // Null until collectContainersFromRootView has run.
        return storeStatusView;
    }
}
