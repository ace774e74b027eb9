/*
 * Coordinates the tablet two-pane rating screen. It forwards a conditions click to the left pane's
 * list presenter, and it shows or hides the right pane when the layout collapses.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class RatingMainTabletPresenter extends DualPanePresenter<RatingAndroidRouter, RatingMainTabletView, Interactor, ScreenArguments> {
    @Override
    protected RatingMainTabletScreen getScreen() {
        return (RatingMainTabletScreen) super.getScreen();
    }

    public void onConditionClick() {
        // Reuses the left presenter's online check and routing.
        getScreen().getLeft().getPresenter().onConditionsClick();
    }

    public void onStateChanged(boolean isHorizontalCollapsed) {
        // true hides the right pane, the divider and the button; false shows them again.
        if (isHorizontalCollapsed) {
            getView().hideRightContainer();
        } else {
            getView().showRightContainer();
        }
    }
}
