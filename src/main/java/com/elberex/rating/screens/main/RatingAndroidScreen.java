/*
 * Binds the rating list's presenter, view and interactor into one screen with plain
 * ScreenArguments; the tablet screen uses it as its left pane and casts its left screen back to
 * this type.
 */
package com.elberex.rating.screens.main;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

/**
 * The rating: its users with their places and points.
 */
public class RatingAndroidScreen extends Screen<RatingAndroidRouter, RatingMainPresenter, RatingMainAndroidView, RatingMainInteractor, ScreenArguments> {

    @Inject
    public RatingAndroidScreen(RatingMainPresenter presenter, RatingMainAndroidView view, RatingMainInteractor interactor) {
        super(presenter, view, interactor);
    }
}
