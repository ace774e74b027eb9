/*
 * Assembles the result popup from its injected presenter, view and the shared final-test
 * interactor, and marks the screen as having no action bar and a locked navigation drawer.
 */
package com.elberex.learn.screens.final_test.result_popup;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class FinalTestResultAndroidScreen extends Screen<LearnAndroidRouter,
        FinalTestResultPresenter,
        FinalTestResultAndroidView,
        FinalTestCommonInteractor,
        FinalTestResultArguments> {

    @Inject
    public FinalTestResultAndroidScreen(FinalTestResultPresenter presenter,
                                        FinalTestResultAndroidView view,
                                        FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Returning false refuses the back action on this screen, so the view's end, details and again
     * controls are the exits this code wires up.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }
}
