/*
 * Main tablet layout: the main screen sits on the left and the right pane starts as an empty stub.
 * isScreenForRightContainer names exactly four screen classes that belong in the right pane. This
 * is why getRight keeps the general Screen type.
 */
package com.elberex.info.screens.tablet.main;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.empty.EmptyStubScreen;
import com.elberex.info.screens.favorite.FavoritesAndroidScreen;
import com.elberex.info.screens.main.MainAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.screenshots.ScreenshotsAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class MainTabletScreen
        extends DualPaneScreen<InfoRouter, MainTabletPresenter, MainTabletView, Interactor, ScreenArguments> {


    @Inject
    public MainTabletScreen(MainTabletPresenter presenter, MainTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MainAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return EmptyStubScreen.class;
    }

    @Override
    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        // Compares classes with equals, so only these four exact classes match; subclasses of them
        // do not.
        return screenClass.equals(EmptyStubScreen.class) ||
                screenClass.equals(FavoritesAndroidScreen.class) ||
                screenClass.equals(ScreenshotsAndroidScreen.class) ||
                screenClass.equals(MaterialsAndroidScreen.class);
    }

    @Override
    public MainAndroidScreen getLeft() {
        return (MainAndroidScreen) super.getLeft();
    }

    /**
     * Not narrowed to one class, since the right pane may hold any of the four screen types
     * accepted above.
     */
    @Override
    public Screen getRight() {
        return super.getRight();
    }
}
