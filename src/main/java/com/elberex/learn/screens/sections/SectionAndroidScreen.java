/*
 * Binds the section presenter, view and interactor into one screen typed by LearnAndroidRouter and
 * LearnScreenArguments, adding no overrides of its own.
 */
package com.elberex.learn.screens.sections;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.LearnScreenArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Section screen.
 */
public class SectionAndroidScreen
        extends Screen<LearnAndroidRouter, SectionPresenter, SectionAndroidView, SectionInteractor, LearnScreenArguments> {

    @Inject
    public SectionAndroidScreen(SectionPresenter presenter, SectionAndroidView view, SectionInteractor interactor) {
        super(presenter, view, interactor);
    }

}
