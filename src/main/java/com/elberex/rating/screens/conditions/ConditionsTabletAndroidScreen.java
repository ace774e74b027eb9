package com.elberex.rating.screens.conditions;

import javax.inject.Inject;

/**
 * The conditions of a rating on a tablet, over the rating (the view is transparent there).
 */
public class ConditionsTabletAndroidScreen extends ConditionsAndroidScreen {

    /**
     * Adds nothing to ConditionsAndroidScreen, and the same presenter, view and interactor types
     * are injected.
     */
    @Inject
    public ConditionsTabletAndroidScreen(ConditionsPresenter presenter, ConditionsAndroidView view, ConditionsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
