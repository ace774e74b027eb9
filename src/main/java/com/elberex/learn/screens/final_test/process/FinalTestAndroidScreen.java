/*
 * Builds the screen for a running final test, keeping the display awake, hiding the action bar and
 * locking the drawer.
 */
package com.elberex.learn.screens.final_test.process;

import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED,
        keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class FinalTestAndroidScreen extends Screen<LearnAndroidRouter, FinalTestPresenter, FinalTestAndroidView, FinalTestCommonInteractor, TestArguments> {

    @Inject
    public FinalTestAndroidScreen(FinalTestPresenter presenter, FinalTestAndroidView view,
                                  FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack(){
        // Back never leaves the test directly: it asks the presenter to close an open image and
        // returns false, so a test can only end through its own finish or interrupt paths.
        getPresenter().onImageCloseClick();
        return false;
    }
}
