/*
 * Builds the screen that shows the answers of a finished final test from its injected presenter,
 * view and interactor. The action bar is off and the navigation drawer is locked. The decision on
 * going back comes from canGoBack, which this presenter gets from its base class and does not
 * override.
 */
package com.elberex.learn.screens.final_test.answers;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class FinalTestAnswersAndroidScreen extends Screen<LearnAndroidRouter, FinalTestAnswersPresenter,
        FinalTestAnswersAndroidView, FinalTestCommonInteractor, FinalTestAnswersArguments> {
    @Inject
    public FinalTestAnswersAndroidScreen(FinalTestAnswersPresenter presenter, FinalTestAnswersAndroidView view,
                                         FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        return getPresenter().canGoBack();
    }
}
