/*
 * Builds the tablet rating as a dual-pane screen whose panes are given as classes: the rating list
 * on the left and the user's detalization on the right.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.screens.detalization.DetalizationScreen;
import com.elberex.rating.screens.main.RatingAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * On a tablet: the rating on the left, the chosen user's detalization on the right.
 */
public class RatingMainTabletScreen extends DualPaneScreen<RatingAndroidRouter, RatingMainTabletPresenter, RatingMainTabletView, Interactor, ScreenArguments> {

    /**
     * The base Interactor is injected because each pane brings its own interactor.
     */
    @Inject
    public RatingMainTabletScreen(RatingMainTabletPresenter presenter, RatingMainTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return RatingAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return DetalizationScreen.class;
    }

    /**
     * Narrows the return type so callers reach the rating screen without a cast; the cast holds as
     * long as getLeftScreenClass names RatingAndroidScreen.
     */
    @Override
    public RatingAndroidScreen getLeft() {
        return (RatingAndroidScreen) super.getLeft();
    }
}
