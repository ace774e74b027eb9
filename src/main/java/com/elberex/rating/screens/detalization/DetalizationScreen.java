package com.elberex.rating.screens.detalization;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * A user's place and points in the rating, item by item, with the user's badges.
 */
public class DetalizationScreen extends Screen<RatingAndroidRouter, DetalizationPresenter, DetalizationView, DetalizationInteractor, DetalizationArguments> {

    /**
     * Takes DetalizationArguments with the user's id. RatingMainTabletScreen shows this screen in
     * its right pane.
     */
    @Inject
    public DetalizationScreen(DetalizationPresenter presenter, DetalizationView view, DetalizationInteractor interactor) {
        super(presenter, view, interactor);
    }
}
