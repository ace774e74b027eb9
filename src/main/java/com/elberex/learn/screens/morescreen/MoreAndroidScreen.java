/*
 * Screen that joins the more presenter, view and interactor under the learn router, with a
 * category's arguments.
 */
package com.elberex.learn.screens.morescreen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * All trainings of one category.
 */
public class MoreAndroidScreen
        extends Screen<LearnAndroidRouter, MorePresenter, MoreAndroidView, MoreInteractor, MoreScreenArguments> {

    /**
     * Injected; the base Screen keeps the three parts.
     */
    @Inject
    public MoreAndroidScreen(MorePresenter presenter, MoreAndroidView view, MoreInteractor interactor) {
        super(presenter, view, interactor);
    }
}
