/*
 * Builds the tablet gift store with a GiftsScreen on the left and, on the right, either the empty
 * details placeholder (the initial right screen) or ProductDetailsScreen. Before the base class
 * shows a screen, showScreen prepares it: right-pane screens get the left screen's view as their
 * menu delegate, and the presenter shows or hides the right pane. Any GiftsCommonScreen is given
 * this screen's view as its store status source. Reload requests go to the left presenter's
 * refresh.
 */
package com.elberex.gift_store.screens.tablet;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.ReloadListener;
import com.elberex.gift_store.screens.common.GiftsCommonScreen;
import com.elberex.gift_store.screens.details.ProductDetailsScreen;
import com.elberex.gift_store.screens.details_empty.ProductDetailsEmptyScreen;
import com.elberex.gift_store.screens.main.GiftsPresenter;
import com.elberex.gift_store.screens.main.GiftsScreen;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class GiftsTabletScreen extends DualPaneScreen<GiftStoreRouter, GiftsTabletPresenter, GiftsTabletView, Interactor, ScreenArguments> implements ReloadListener {

    @Inject
    public GiftsTabletScreen(GiftsTabletPresenter presenter, GiftsTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return ProductDetailsEmptyScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return GiftsScreen.class;
    }

    @Override
    public void bind(ScreenModule<GiftStoreRouter, ? extends ModuleArguments> module) {
        super.bind(module);
        // Runs after super.bind so the left screen read here is already bound. It gets the same
        // store status source that showScreen gives to each screen it shows.
        setStoreStatusViewProvider(getLeft());
    }

    @Override
    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        // Adds ProductDetailsScreen to the right container, on top of whatever the base class
        // already sends there.
        return super.isScreenForRightContainer(screenClass) || screenClass.equals(ProductDetailsScreen.class);
    }

    @Override
    public void showScreen(Screen screen) {
        if (screen instanceof ProductDetailsEmptyScreen) {
            ((ProductDetailsEmptyScreen) screen).setMenuDelegate(((GiftsScreen) getLeft()).getView());
            ((GiftsScreen) getLeft()).getPresenter().onDetailsClosed();
            presenter.productDetailsEmptyScreenShowed();
        }

        if (screen instanceof ProductDetailsScreen) {
            ((ProductDetailsScreen) screen).setMenuDelegate(((GiftsScreen) getLeft()).getView());
            presenter.productDetailsScreenShowed();
        }

        // Done before super.showScreen so the screen has its status source before the base class
        // shows it.
        setStoreStatusViewProvider(screen);
        super.showScreen(screen);
    }

    private void setStoreStatusViewProvider(Screen screen) {
        if (screen instanceof GiftsCommonScreen)
            ((GiftsCommonScreen) screen).setStoreStatusViewProvider(getView());
    }

    @Override
    public Screen getLeft() {
        return super.getLeft();
    }

    @Override
    public void onReload() {
        ((GiftsPresenter)getLeft().getPresenter()).onRefresh();
    }
}
