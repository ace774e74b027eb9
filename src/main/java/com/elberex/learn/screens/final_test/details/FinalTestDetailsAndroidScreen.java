/*
 * Builds the final-test details screen from its injected presenter, view and interactor, with the
 * action bar off and the navigation drawer locked. It adds no behaviour of its own and keeps the
 * default back handling of Screen.
 */
package com.elberex.learn.screens.final_test.details;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class FinalTestDetailsAndroidScreen extends Screen<LearnAndroidRouter, FinalTestDetailsPresenter,
        FinalTestDetailsAndroidView, FinalTestCommonInteractor, FinalTestDetailsArguments> {
    @Inject
    public FinalTestDetailsAndroidScreen(FinalTestDetailsPresenter presenter, FinalTestDetailsAndroidView view,
                                         FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
