package com.elberex.learn.screens.mainscreen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

/**
 * The trainings' main screen: rows of trainings by category, with tags and search.
 */
public class LearnAndroidScreen
        extends Screen<LearnAndroidRouter, LearnPresenter, LearnAndroidView, LearnInteractor, ScreenArguments> {

    /**
     * The parts come by injection. Typed with plain ScreenArguments, so the main screen needs no
     * specific launch data.
     */
    @Inject
    public LearnAndroidScreen(LearnPresenter presenter, LearnAndroidView view, LearnInteractor interactor) {
        super(presenter, view, interactor);
    }
}
