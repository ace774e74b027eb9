/*
 * Binds the conditions presenter, view and interactor into one screen under the rating router,
 * taking ConditionsArguments; the tablet screen subclasses it with the same three parts.
 */
package com.elberex.rating.screens.conditions;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The conditions of a rating.
 */
public class ConditionsAndroidScreen extends Screen<RatingAndroidRouter, ConditionsPresenter, ConditionsAndroidView, ConditionsInteractor, ConditionsArguments> {

    @Inject
    public ConditionsAndroidScreen(ConditionsPresenter presenter, ConditionsAndroidView view, ConditionsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
