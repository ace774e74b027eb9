/*
 * Assembles the start popup from its injected presenter, view and the shared final-test
 * interactor. Unlike the result popup, it keeps the default action bar option and the inherited
 * back behaviour, and locks only the navigation drawer.
 */
package com.elberex.learn.screens.final_test.start_popup;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(lockNavigationDrawer = OptionValue.ENABLED)
public class FinalTestPopupAndroidScreen extends Screen<LearnAndroidRouter, FinalTestPopupPresenter, FinalTestPopupAndroidView,
        FinalTestCommonInteractor, FinalTestPopupArguments> {

    @Inject
    public FinalTestPopupAndroidScreen(FinalTestPopupPresenter presenter, FinalTestPopupAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
